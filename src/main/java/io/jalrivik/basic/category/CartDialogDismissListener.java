/*
 * Click handler that dismisses the AlertDialog passed in at construction, leaving the cart and its
 * items unchanged.
 */
package io.jalrivik.basic.category;

import android.app.AlertDialog;
import android.view.View;

class CartDialogDismissListener implements View.OnClickListener {
    final CartFragment cartFragment;
    final AlertDialog dialog;

    CartDialogDismissListener(CartFragment cartFragment, AlertDialog dialog) {
        this.cartFragment = cartFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
