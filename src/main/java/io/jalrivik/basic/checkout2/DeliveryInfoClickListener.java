/*
 * Resubmits the checkout from the order summary. Before that, it copies the fragment's delivery
 * gateway info onto the request's delivery info, if the request has any.
 */
package io.jalrivik.basic.checkout2;

import android.view.View;

class DeliveryInfoClickListener implements View.OnClickListener {
    final OrderSummaryFragment summaryFragment;

    DeliveryInfoClickListener(OrderSummaryFragment summaryFragment) {
        this.summaryFragment = summaryFragment;
    }

    @Override
    public void onClick(View view) {
        // Without delivery info the gateway step is skipped and the request is submitted as it
        // stands.
        if ((summaryFragment.checkoutRequest.getDeliveryInfo() != null)) {
            summaryFragment.checkoutRequest.getDeliveryInfo().setDeliveryGatewayInfo(summaryFragment.deliveryGatewayInfo);
        }

        summaryFragment.submitCheckout();
    }
}
