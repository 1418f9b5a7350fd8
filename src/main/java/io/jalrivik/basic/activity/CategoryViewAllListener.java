/*
 * Works on the ProductsActivity fields directly, so categoryCaches must hold the full list before
 * the button can be tapped.
 */
package io.jalrivik.basic.activity;

import android.view.View;

/**
 * View All of the sub categories: shows every one of them.
 */
class CategoryViewAllListener implements View.OnClickListener {
    final ProductsActivity activity;

    CategoryViewAllListener(ProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The button hides itself since nothing is left to expand; then the adapter is given the
        // complete list and redrawn.
        activity.categoryViewAll.setVisibility(View.GONE);
        activity.categoryAdapter.setCategories(activity.categoryCaches);
        activity.categoryAdapter.notifyDataSetChanged();
    }
}
