/*
 * Realm change listener for a category query on the product grid screen. It hides the loading
 * view, collects the product summaries of the first matching category, and passes them with the
 * category name to showProducts.
 */
package io.jalrivik.basic.activity;

import io.jalrivik.basic.rest.domain.cache.BusinessCategoryCache;
import io.jalrivik.basic.rest.domain.cache.ProductFullDetailsCache;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;

class ProductGridCategoryCallback implements RealmChangeListener<RealmResults<BusinessCategoryCache>> {
    final ProductGridListActivity activity;
    final String categoryName;

    ProductGridCategoryCallback(ProductGridListActivity activity, String categoryName) {
        this.activity = activity;
        this.categoryName = categoryName;
    }

    @Override
    public void onChange(RealmResults<BusinessCategoryCache> businessCategoryCaches) {
        activity.loadingView.hide();
        ArrayList productPreviews = new ArrayList<>();

        // With no result the loading view is still hidden, but showProducts is not called, so the
        // grid keeps what it showed before.
        if (businessCategoryCaches.size() > 0) {
            for (ProductFullDetailsCache details : businessCategoryCaches.get(0).getProductsFullDetails()) {
                productPreviews.add(details.getProductSummary());
            }
            activity.showProducts(productPreviews, categoryName);
        }
    }
}
