/*
 * Applies the edit-cart dialog's result to the cart. The item is identified by product id, variant
 * type SKU and add-ons: a parsed quantity of zero removes it, and any other value updates its
 * quantity and note.
 */
package io.jalrivik.basic.adapter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

class EditCartConfirmListener implements View.OnClickListener {

    final EditCartItemClickListener owner;
    final EditText quantityField;
    final TextView noteView;
    final AlertDialog dialog;

    EditCartConfirmListener(EditCartItemClickListener owner, EditText quantityField, TextView noteView, AlertDialog dialog) {
        this.owner = owner;
        this.quantityField = quantityField;
        this.noteView = noteView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            // Empty or non-numeric text throws NumberFormatException, which shows the
            // invalid-quantity dialog and skips the dismiss below, so the edit dialog stays open.
            int quantity = Integer.parseInt(quantityField.getText().toString());

            if (quantity == 0) {
                owner.owner.removeCartItem(owner.item.getProductId(),
                        owner.item.getVariant().getTypeSku(), owner.item.getAddons());
            } else {
                owner.owner.updateCartItem(owner.item.getProductId(),
                        owner.item.getVariant().getTypeSku(), owner.item.getAddons(),
                        quantity, noteView.getText().toString());
            }

            dialog.dismiss();
        } catch (NumberFormatException e) {
            owner.owner.showInvalidQuantityDialog();
        }
    }
}
