/*
 * Holds the checkout screen and the dialog, but a click only dismisses the dialog.
 */
package io.jalrivik.basic.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Close button of the out-of-stock dialog; the cart is left as it is.
 */
class CartReorderCloseListener implements View.OnClickListener {
    final CheckoutActivity activity;
    final AlertDialog dialog;

    CartReorderCloseListener(CheckoutActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
