/*
 * Click handler that asks the product grid screen to reload its products and does nothing else.
 */
package io.jalrivik.basic.activity;

import android.view.View;

class ProductGridRefreshListener implements View.OnClickListener {
    final ProductGridListActivity activity;

    ProductGridRefreshListener(ProductGridListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.reloadProducts();
    }
}
