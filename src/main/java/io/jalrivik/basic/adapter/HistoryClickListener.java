/*
 * Opens the detail dialog for one purchase after making the shared order item area unclickable;
 * ReenableClickOnDismissListener sets it clickable again on dismiss.
 */
package io.jalrivik.basic.adapter;

import android.view.View;

import io.jalrivik.basic.rest.domain.PurchaseHistory;

class HistoryClickListener implements View.OnClickListener {

    final PurchaseHistoryAdapter owner;
    final PurchaseHistory history;

    HistoryClickListener(PurchaseHistoryAdapter owner, PurchaseHistory history) {
        this.owner = owner;
        this.history = history;
    }

    @Override
    public void onClick(View v) {
        owner.orderItemArea.setClickable(false);
        owner.showDetailDialog(history);
    }
}
