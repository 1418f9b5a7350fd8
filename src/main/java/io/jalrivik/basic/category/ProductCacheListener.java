/*
 * Copies Realm product summary cache results into the owner fragment's productSummaries list each
 * time those results change.
 */
package io.jalrivik.basic.category;

import io.jalrivik.basic.rest.domain.cache.ProductSummaryCache;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

class ProductCacheListener implements RealmChangeListener<RealmResults<ProductSummaryCache>> {
    final CategoryListFragment owner;

    ProductCacheListener(CategoryListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onChange(RealmResults<ProductSummaryCache> productSummaryCaches) {
        // An empty result leaves the previous list as it was. A non-empty one clears the list and
        // refills it in result order, so three cached items give a list of exactly those three.
        if(productSummaryCaches.size() > 0) {
            owner.productSummaries.clear();
            for(ProductSummaryCache cache : productSummaryCaches) {
                owner.productSummaries.add(cache);
            }
        }
    }
}
