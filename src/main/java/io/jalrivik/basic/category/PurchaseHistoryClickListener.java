package io.jalrivik.basic.category;

import android.view.View;

import io.jalrivik.basic.checkout.OrderTrackingTask;
import io.jalrivik.basic.rest.domain.PurchaseHistory;

/**
 * Opens order tracking for one purchase-history row. The Activity is taken from the enclosing
 * tab's fragment when the row is clicked, not when the listener is built.
 */
class PurchaseHistoryClickListener implements View.OnClickListener {
    final CategoryListFragment.TrackingLookupTask parentTab;
    final PurchaseHistory history;

    PurchaseHistoryClickListener(CategoryListFragment.TrackingLookupTask parentTab,
                                        PurchaseHistory history) {
        this.parentTab = parentTab;
        this.history = history;
    }

    @Override
    public void onClick(View v) {
        // The history entry must carry delivery info with gateway info. The total amount is passed
        // as its String form.
        new OrderTrackingTask(
                history.getTransactionId(),
                history.getDeliveryInfo().getDeliveryGatewayInfo().getDeliveryEstimatedTime(),
                history.getDeliveryInfo().getDeliveryGatewayInfo().getTrackingUrl(),
                String.valueOf(history.getTotalAmount()),
                parentTab.categoryFragment.getActivity()
        ).execute("");
    }
}
