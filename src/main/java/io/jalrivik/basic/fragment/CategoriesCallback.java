/*
 * Realm change listener that redraws a ProductGridFragment grid whenever the cached category
 * results change, using the category name and root view captured when the fragment built its view.
 */
package io.jalrivik.basic.fragment;

import android.view.View;

import io.jalrivik.basic.rest.domain.cache.BusinessCategoryCache;
import io.jalrivik.basic.rest.domain.cache.ProductFullDetailsCache;
import io.jalrivik.basic.rest.domain.cache.ProductSummaryCache;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;

class CategoriesCallback implements RealmChangeListener<RealmResults<BusinessCategoryCache>> {
    final ProductGridFragment fragment;
    final String categoryName;
    final View view;

    CategoriesCallback(ProductGridFragment fragment,
                       String categoryName,
                       View view) {
        this.fragment = fragment;
        this.categoryName = categoryName;
        this.view = view;
    }

    @Override
    public void onChange(RealmResults<BusinessCategoryCache> businessCategoryCaches) {
        ArrayList<ProductSummaryCache> productSummary = new ArrayList<>();
        // Empty results leave the current grid untouched; otherwise only the first category is
        // used, and each of its full product details adds its summary, in order.
        if (businessCategoryCaches.size() > 0) {
            BusinessCategoryCache category = businessCategoryCaches.get(0);

            for (ProductFullDetailsCache product: category.getProductsFullDetails()) {
                productSummary.add(product.getProductSummary());
            }
            fragment.showProducts(productSummary, categoryName, view);
        }
    }
}
