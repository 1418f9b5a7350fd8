package io.jalrivik.basic.activity;

import android.view.View;

/**
 * Click handler that asks ProductsActivity to reload its products.
 */
class ProductsRetryClickListener implements View.OnClickListener {

    final ProductsActivity activity;

    ProductsRetryClickListener(final ProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.reloadProducts();
    }
}
