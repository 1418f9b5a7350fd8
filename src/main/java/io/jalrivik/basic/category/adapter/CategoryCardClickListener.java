/*
 * Click handler for whole rows in the older CategoryAdapter layout; it keeps the row's category
 * and passes it to openProducts, which applies the clickEnabled check.
 */
package io.jalrivik.basic.category.adapter;

import android.view.View;

import io.jalrivik.basic.rest.domain.cache.CategoryCache;

class CategoryCardClickListener implements View.OnClickListener{
    final CategoryAdapter adapter;
    final CategoryCache category;

    CategoryCardClickListener(CategoryAdapter adapter, CategoryCache category) {
        this.adapter = adapter;
        this.category = category;
    }

    @Override
    public void onClick(View view) {
        adapter.openProducts(category);
    }
}
