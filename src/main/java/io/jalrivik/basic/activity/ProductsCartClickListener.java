/*
 * Click handler that asks ProductsActivity to open the cart through openMyCart.
 */
package io.jalrivik.basic.activity;

import android.view.View;

/**
 * Cart button of ProductsActivity: opens the cart.
 */
class ProductsCartClickListener implements View.OnClickListener {

    final ProductsActivity activity;

    ProductsCartClickListener(final ProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openMyCart();
    }
}
