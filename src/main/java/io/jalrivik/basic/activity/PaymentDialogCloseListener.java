/*
 * Only dismisses the dialog it was built with; nothing in CheckoutActivity changes.
 */
package io.jalrivik.basic.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the payment-method dialog without placing an order.
 */
class PaymentDialogCloseListener implements View.OnClickListener {
    final CheckoutActivity activity;
    final AlertDialog dialog;

    PaymentDialogCloseListener(CheckoutActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
