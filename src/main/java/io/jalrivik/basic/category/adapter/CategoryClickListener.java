/*
 * Click handler on the parent view of v2 CategoryAdapter rows; it keeps the row's category and
 * hands it to openProducts, which applies the clickEnabled check.
 */
package io.jalrivik.basic.category.adapter;

import android.view.View;

import io.jalrivik.basic.rest.domain.cache.CategoryCache;

class CategoryClickListener implements View.OnClickListener{
    final CategoryAdapter adapter;
    final CategoryCache category;

    CategoryClickListener(CategoryAdapter adapter, CategoryCache category) {
        this.adapter = adapter;
        this.category = category;
    }

    @Override
    public void onClick(View view) {
        adapter.openProducts(category);
    }
}
