/*
 * Holds a CartFragment and the Dialog to close; onClick reads only the dialog.
 */
package io.jalrivik.basic.category;

import android.app.Dialog;
import android.view.View;

/**
 * Close handler that only dismisses the dialog; it makes no change to the cart.
 */
class CartDialogCloseListener implements View.OnClickListener {
    final CartFragment cartFragment;
    final Dialog dialog;

    CartDialogCloseListener(CartFragment cartFragment, Dialog dialog) {
        this.cartFragment = cartFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Calling dismiss on a dialog that is already closed does nothing, so a repeated tap does
        // no harm.
        this.dialog.dismiss();
    }
}
