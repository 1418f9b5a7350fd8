/*
 * Click handler for the close icon of the remove-item dialog; it dismisses the dialog and leaves
 * the cart and the row unchanged.
 */
package io.jalrivik.basic.adapter;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the remove-item dialog with no other effect.
 */
class RemoveItemDialogCloseListener implements View.OnClickListener {

    final RemoveItemClickListener owner;
    final AlertDialog dialog;

    RemoveItemDialogCloseListener(RemoveItemClickListener owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
