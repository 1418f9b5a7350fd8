/*
 * Confirms the tip. It closes the dialog, saves the pending amount and preset index as confirmed,
 * writes the amount onto the checkout request, and resubmits the checkout.
 */
package io.jalrivik.basic.checkout2;

import android.app.AlertDialog;
import android.view.View;

class TipConfirmClickListener implements View.OnClickListener {
    final TipDialogClickListener handler;
    final AlertDialog dialog;

    TipConfirmClickListener(TipDialogClickListener handler, AlertDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        OrderSummaryFragment summaryFragment = handler.summaryFragment;
        // TipDialogClickListener prefills the tip field from confirmedTipAmount, so the next opening
        // shows this confirmed tip.
        summaryFragment.confirmedTipAmount = summaryFragment.pendingTipAmount;
        // The double is narrowed to float for the request, so precision beyond about seven
        // significant digits is lost.
        summaryFragment.checkoutRequest.setTipAmount((float) summaryFragment.pendingTipAmount);
        summaryFragment.confirmedTipIndex = summaryFragment.pendingTipIndex;

        // Same gateway step as DeliveryInfoClickListener, so the resubmission carries the current
        // delivery gateway.
        if ((summaryFragment.checkoutRequest.getDeliveryInfo() != null)) {
            summaryFragment.checkoutRequest.getDeliveryInfo().setDeliveryGatewayInfo(summaryFragment.deliveryGatewayInfo);
        }

        summaryFragment.submitCheckout();
    }
}
