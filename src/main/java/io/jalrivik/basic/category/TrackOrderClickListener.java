/*
 * On click, starts an OrderTrackingTask for one ongoing order, passing the activity and several
 * order fields: transaction id, estimated delivery time, tracking URL and total amount as text.
 * The order must have delivery info with a gateway record, since both are dereferenced without
 * null checks.
 */
package io.jalrivik.basic.category;

import android.view.View;

import io.jalrivik.basic.rest.domain.PurchaseHistory;
import io.jalrivik.basic.checkout.OrderTrackingTask;

class TrackOrderClickListener implements View.OnClickListener {

    final CategoryListFragment.OngoingOrdersTask ordersTask;

    final PurchaseHistory order;

    TrackOrderClickListener(CategoryListFragment.OngoingOrdersTask ordersTask, PurchaseHistory order) {

        this.ordersTask = ordersTask;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        // open order tracking
        new OrderTrackingTask(order.getTransactionId(), order.getDeliveryInfo().getDeliveryGatewayInfo().getDeliveryEstimatedTime(), order.getDeliveryInfo().getDeliveryGatewayInfo().getTrackingUrl(), String.valueOf(order.getTotalAmount()), ordersTask.owner.getActivity()).execute("");
    }
}
