package io.jalrivik.basic.activity;

import android.util.Log;

import io.jalrivik.basic.rest.domain.cache.BusinessCategoryCache;
import io.jalrivik.basic.rest.domain.cache.ProductFullDetailsCache;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;

/**
 * Fills the product grid with the products of the first category in businessCategoryCaches, if
 * there is one.
 */
class ProductGridCategoryLoadCallback implements RealmChangeListener<RealmResults<BusinessCategoryCache>> {
    final ProductGridListActivity activity;
    final String categoryName;

    ProductGridCategoryLoadCallback(ProductGridListActivity activity, String categoryName) {
        this.activity = activity;
        this.categoryName = categoryName;
    }

    @Override
    public void onChange(RealmResults<BusinessCategoryCache> businessCategoryCaches) {
        ArrayList productPreviews = new ArrayList<>();
        // The loading view is hidden before the list is built.
        activity.loadingView.hide();
        // With no entry yet (the cache not filled), the category's change listener fills the grid.
        if (businessCategoryCaches.size() == 0) {
            return;
        }
        // Only the first entry is used, and any later entries are ignored. Each product name is
        // also logged.
        for (ProductFullDetailsCache details : businessCategoryCaches.get(0).getProductsFullDetails()) {
            Log.d("ProductGridListActivity", details.getProductSummary().getName());
            productPreviews.add(details.getProductSummary());
        }
        activity.showProducts(productPreviews, categoryName);
    }
}
