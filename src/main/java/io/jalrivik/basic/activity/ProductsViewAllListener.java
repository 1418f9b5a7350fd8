/*
 * Reads the activity's full products list and its productAdapter directly.
 */
package io.jalrivik.basic.activity;

import android.view.View;

/**
 * View All of the products: shows every one of them.
 */
class ProductsViewAllListener implements View.OnClickListener {
    final ProductsActivity activity;

    ProductsViewAllListener(ProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.productsViewAll.setVisibility(View.GONE);
        // Swaps in the full list and notifies the adapter; the View All button is hidden first
        // since nothing more remains to show.
        activity.productAdapter.setProducts(activity.products);
        activity.productAdapter.notifyDataSetChanged();
    }
}
