package io.jalrivik.basic.adapter;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the add-on dialog with no other effect.
 */
class RemoveItemDialogCloseListener implements View.OnClickListener {

    final AddOnDialogController owner;
    final AlertDialog dialog;

    RemoveItemDialogCloseListener(AddOnDialogController owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
