/*
 * Click handler that reloads the product by the activity's current productId.
 */
package io.jalrivik.basic.activity;

import android.view.View;

/**
 * Click handler that asks ProductDetailActivity to load its product from the cache again.
 */
class RetryClickListener implements View.OnClickListener {

    final ProductDetailActivity activity;

    RetryClickListener(final ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadProductById(activity.productId);
    }
}
