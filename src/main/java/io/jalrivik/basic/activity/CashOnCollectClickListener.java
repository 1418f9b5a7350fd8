/*
 * Built with the payment dialog. One click records the method, closes the dialog and starts the
 * order.
 */
package io.jalrivik.basic.activity;

import android.app.AlertDialog;
import android.view.View;

import io.jalrivik.basic.rest.domain.PaymentMethod;

/**
 * Places the order to be paid on collection or delivery.
 */
class CashOnCollectClickListener implements View.OnClickListener {
    final CheckoutActivity activity;
    final AlertDialog dialog;

    CashOnCollectClickListener(CheckoutActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The method is recorded on the activity before placeOrder runs, and placeOrder itself
        // gets the constant's name.
        activity.setPaymentMethod(PaymentMethod.CASH_ON_COLLECT.toString());
        dialog.dismiss();
        activity.placeOrder(PaymentMethod.CASH_ON_COLLECT.name());
    }
}
