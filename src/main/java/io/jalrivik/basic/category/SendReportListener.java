package io.jalrivik.basic.category;

import android.app.AlertDialog;
import android.view.View;

/**
 * Only dismisses the report dialog; nothing is sent from this listener.
 */
class SendReportListener implements android.view.View.OnClickListener {

    final AppSettingsFragment owner;

    final AlertDialog mDialog;

    SendReportListener(AppSettingsFragment owner, AlertDialog mDialog) {
        this.owner = owner;
        this.mDialog = mDialog;
    }

    public void onClick(View v) {
        mDialog.dismiss();
    }
}
