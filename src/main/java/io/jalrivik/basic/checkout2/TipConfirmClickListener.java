package io.jalrivik.basic.checkout2;

import android.app.AlertDialog;
import android.view.View;

/**
 * Confirms the pending tip and submits the checkout. Closing the dialog first keeps it from
 * staying open over the submit.
 */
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
        // TipDialogClickListener prefills the tip field from discountAmount, so the next opening
        // shows this confirmed tip.
        summaryFragment.discountAmount = summaryFragment.taxAmount;
        // The request stores the tip as a float, so the double value is narrowed here.
        summaryFragment.checkoutRequest.setTipAmount((float) summaryFragment.taxAmount);
        summaryFragment.itemCount = summaryFragment.lineCount;

        if ((summaryFragment.checkoutRequest.getDeliveryInfo() != null)) {
            summaryFragment.checkoutRequest.getDeliveryInfo().setDeliveryGatewayInfo(summaryFragment.deliveryGatewayInfo);
        }

        summaryFragment.submitCheckout();
    }
}
