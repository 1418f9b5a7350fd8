/*
 * Opens the products screen for a card in CategoryCardAdapter, reading the context and click flag
 * straight from the adapter; unlike CategoryAdapter.openProducts, it passes the category id and
 * name but no description.
 */
package io.jalrivik.basic.category.adapter;

import android.content.Intent;
import android.view.View;

import io.jalrivik.basic.activity.ProductsActivity;
import io.jalrivik.basic.rest.domain.cache.CategoryCache;

class CategoryCardProductClickListener implements View.OnClickListener{

    final CategoryCardAdapter adapter;
    final CategoryCache category;

    CategoryCardProductClickListener(CategoryCardAdapter adapter, CategoryCache category) {
        this.adapter = adapter;
        this.category = category;
    }

    @Override
    public void onClick(View view) {
        Intent productIntent = new Intent(adapter.context, ProductsActivity.class);
        productIntent.putExtra("CATEGORY_ID_INTENT", category.getId());
        productIntent.putExtra("CATEGORY_NAME_INTENT", category.getName());
        // The intent is built on every click but started only while the adapter's clickEnabled is
        // true.
        if (adapter.clickEnabled) {
            adapter.context.startActivity(productIntent);
        }
    }
}
