/*
 * Dismisses the AlertDialog it was built with on any click; showReportIssueDialog attaches it to
 * the close icon.
 */
package io.jalrivik.basic.category;

import android.app.AlertDialog;
import android.view.View;

class CloseDialogListener implements View.OnClickListener {
    final AppSettingsFragment owner;

    final AlertDialog dialog;

    CloseDialogListener(AppSettingsFragment owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
