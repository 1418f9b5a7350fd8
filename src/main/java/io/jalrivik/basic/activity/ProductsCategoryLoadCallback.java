/*
 * Realm change listener for ProductsActivity. On every change it clears the activity's product
 * caches; when a category is found, it loads the first one's full product details under the
 * activity's categoryName.
 */
package io.jalrivik.basic.activity;

import io.jalrivik.basic.rest.domain.cache.BusinessCategoryCache;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

class ProductsCategoryLoadCallback implements RealmChangeListener<RealmResults<BusinessCategoryCache>> {

    final ProductsActivity activity;

    ProductsCategoryLoadCallback(final ProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChange(RealmResults<BusinessCategoryCache> businessCategoryCaches) {
        activity.productCaches.clear();
        if (businessCategoryCaches.size() > 0) {
            activity.loadProducts(activity.categoryName, businessCategoryCaches.get(0).getProductsFullDetails());
        }
    }
}
