package io.jalrivik.basic.category;

import android.app.Dialog;
import android.view.View;

/**
 * Close handler that only dismisses the dialog; it makes no change to the cart.
 */
class CartDialogDismissListener2 implements View.OnClickListener {
    final CartFragment outerListener;
    final Dialog dialog;

    CartDialogDismissListener2(CartFragment outerListener, Dialog dialog) {
        this.outerListener = outerListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
