/*
 * Click handler that asks ProductsActivity to open the store list through openStores.
 */
package io.jalrivik.basic.activity;

import android.view.View;

/**
 * The store name in the action bar: opens the store list.
 */
class StoreMenuClickListener implements View.OnClickListener {
    final ProductsActivity activity;

    StoreMenuClickListener(ProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openStores();
    }
}
