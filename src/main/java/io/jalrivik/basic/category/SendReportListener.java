/*
 * Dismisses the report-issue dialog it was built with; showReportIssueDialog attaches it to the
 * send button, and the click does nothing else.
 */
package io.jalrivik.basic.category;

import android.app.AlertDialog;
import android.view.View;

class SendReportListener implements android.view.View.OnClickListener {

    final AppSettingsFragment owner;

    final AlertDialog dialog;

    SendReportListener(AppSettingsFragment owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
