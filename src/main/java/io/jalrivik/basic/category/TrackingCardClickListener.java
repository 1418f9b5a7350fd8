/*
 * Click handler of a tracking card. It starts OrderTrackingTask with the purchase's transaction
 * id, estimated delivery time, tracking URL and total amount, along with an activity.
 */
package io.jalrivik.basic.category;

import android.view.View;

import io.jalrivik.basic.checkout.OrderTrackingTask;
import io.jalrivik.basic.rest.domain.PurchaseHistory;

/**
 * Opens order tracking for the tracking card's purchase. The Activity is taken from the enclosing
 * lookup task's fragment when the card is clicked, not when the listener is built.
 */
class TrackingCardClickListener implements View.OnClickListener {
    /**
     * The lookup task is kept only for its categoryFragment, which is reached when the card is
     * clicked.
     */
    final CategoryListFragment.TrackingLookupTask lookupTask;
    /**
     * A history entry without delivery info, or without gateway info, throws NullPointerException
     * on click.
     */
    final PurchaseHistory history;

    TrackingCardClickListener(CategoryListFragment.TrackingLookupTask lookupTask,
                                        PurchaseHistory history) {
        this.lookupTask = lookupTask;
        this.history = history;
    }

    /**
     * A new task is built on every click, because an AsyncTask can be executed only once.
     */
    @Override
    public void onClick(View v) {
        // The history entry must carry delivery info with gateway info. The total amount is passed
        // as its String form.
        new OrderTrackingTask(
                history.getTransactionId(),
                history.getDeliveryInfo().getDeliveryGatewayInfo().getDeliveryEstimatedTime(),
                history.getDeliveryInfo().getDeliveryGatewayInfo().getTrackingUrl(),
                String.valueOf(history.getTotalAmount()),
                lookupTask.categoryFragment.getActivity()
        ).execute("");
    }
}
