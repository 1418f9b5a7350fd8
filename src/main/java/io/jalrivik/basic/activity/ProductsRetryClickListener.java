package io.jalrivik.basic.activity;

import android.view.View;

/**
 * Cart button of ProductsActivity: opens the cart.
 */
class ProductsRetryClickListener implements View.OnClickListener {

    final ProductsActivity activity;

    ProductsRetryClickListener(final ProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openMyCart();
    }
}
