/*
 * Starts an order tracking task for one purchase. It passes the transaction id, estimated delivery
 * time, tracking URL and total amount as text, with the adapter's context cast to Activity.
 */
package io.jalrivik.basic.adapter;

import android.app.Activity;
import android.view.View;

import io.jalrivik.basic.rest.domain.PurchaseHistory;
import io.jalrivik.basic.checkout.OrderTrackingTask;

class TrackOrderClickListener implements View.OnClickListener {

    final PurchaseHistoryAdapter owner;
    final PurchaseHistory history;

    TrackOrderClickListener(PurchaseHistoryAdapter owner, PurchaseHistory history) {
        this.owner = owner;
        this.history = history;
    }

    @Override
    public void onClick(View v) {
        // Delivery info and its gateway info must be non-null, or this throws NullPointerException
        // before the task starts.
        new OrderTrackingTask(history.getTransactionId(),
                history.getDeliveryInfo().getDeliveryGatewayInfo().getDeliveryEstimatedTime(),
                history.getDeliveryInfo().getDeliveryGatewayInfo().getTrackingUrl(),
                String.valueOf(history.getTotalAmount()),
                (Activity) owner.context)
                .execute("");
    }
}
