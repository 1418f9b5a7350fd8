package io.jalrivik.basic.category;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Swipe-to-refresh handler that reloads the purchase history.
 */
class PurchaseHistoryRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final PurchaseHistoryFragment outerFragment;
    final SwipeRefreshLayout layout;

    PurchaseHistoryRefreshListener(PurchaseHistoryFragment fragment, SwipeRefreshLayout layout) {
        this.outerFragment = fragment;
        this.layout = layout;
    }

    @Override
    public void onRefresh() {
        // A new loader is built on each refresh because an AsyncTask instance can execute only
        // once. Passing the refresh layout makes the loader stop its spinner and leave the loading
        // view alone.
        this.outerFragment.loadTask = this.outerFragment.new PurchaseHistoryLoader(this.outerFragment.getActivity(),
                this.outerFragment.purchaseAdapter,
                this.outerFragment.purchaseList,
                this.outerFragment.orderTrxId,
                this.layout,
                this.outerFragment.loadingView);
        this.outerFragment.loadTask.execute(new String[]{""});
    }
}
