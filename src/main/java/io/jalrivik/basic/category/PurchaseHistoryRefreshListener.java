/*
 * Handles swipe-to-refresh on the purchase history screen by running a new PurchaseHistoryLoader
 * and storing it as the fragment's loadTask.
 */
package io.jalrivik.basic.category;

import android.support.v4.widget.SwipeRefreshLayout;

class PurchaseHistoryRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final PurchaseHistoryFragment fragment;
    final SwipeRefreshLayout layout;

    PurchaseHistoryRefreshListener(PurchaseHistoryFragment fragment, SwipeRefreshLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public void onRefresh() {
        // A new task is built for every refresh because an AsyncTask can execute only once.
        // Passing the swipe layout makes the loader stop that spinner instead of toggling
        // loadingView.
        this.fragment.loadTask = this.fragment.new PurchaseHistoryLoader(this.fragment.getActivity(),
                this.fragment.purchaseAdapter,
                this.fragment.purchaseList,
                this.fragment.orderTrxId,
                this.layout,
                this.fragment.loadingView);
        this.fragment.loadTask.execute("");
    }
}
