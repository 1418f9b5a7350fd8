package io.jalrivik.basic.category;

import android.app.AlertDialog;
import android.view.View;

/**
 * Dismisses the report dialog when its close icon is tapped.
 */
class CloseDialogListener implements View.OnClickListener {
    final AppSettingsFragment owner;

    final AlertDialog mDialog;

    CloseDialogListener(AppSettingsFragment owner, AlertDialog mDialog) {
        this.owner = owner;
        this.mDialog = mDialog;
    }

    @Override
    public void onClick(View view) {
        mDialog.dismiss();
    }
}
