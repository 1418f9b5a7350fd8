/*
 * Realm change listener for the product shown on the detail screen.
 */
package io.jalrivik.basic.activity;

import io.jalrivik.basic.rest.domain.cache.ProductCache;
import io.realm.RealmChangeListener;

/**
 * Rebinds the screen when the cached product changes. A product that has left the cache closes
 * the screen.
 */
class ProductChangeListener implements RealmChangeListener<ProductCache> {

    final ProductDetailActivity activity;

    ProductChangeListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChange(ProductCache product) {
        // A deleted Realm object reports isValid() false. A valid change reloads by
        // activity.productId instead of binding the object passed in.
        if (product.isValid()) {
            activity.loadProductById(activity.productId);
        } else {
            activity.showUnavailableAndFinish();
        }
    }
}
