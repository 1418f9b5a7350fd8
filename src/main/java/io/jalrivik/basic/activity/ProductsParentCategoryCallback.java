/*
 * Realm change listener that rebuilds ProductsActivity's category list from the category of each
 * result. It then updates the category views using the parent id of the first category.
 */
package io.jalrivik.basic.activity;

import io.jalrivik.basic.rest.domain.cache.BusinessCategoryCache;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

class ProductsParentCategoryCallback implements RealmChangeListener<RealmResults<BusinessCategoryCache>> {

    final ProductsActivity activity;

    ProductsParentCategoryCallback(final ProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChange(RealmResults<BusinessCategoryCache> businessCategoryCaches) {
        // Because the list is cleared first, an empty result leaves it empty and skips the view
        // update.
        activity.categoryCaches.clear();
        if (!businessCategoryCaches.isEmpty()) {
            for (BusinessCategoryCache cache : businessCategoryCaches) {
                activity.categoryCaches.add(cache.getCategory());
            }
            activity.updateCategoryViews(activity.categoryCaches.get(0).getParentCategoryId());
        }
    }
}
