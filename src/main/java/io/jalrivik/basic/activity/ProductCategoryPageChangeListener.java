/*
 * Keeps the product grid screen's title in step with its ViewPager: selecting a page sets the
 * title to that page's category name, and scroll callbacks are ignored.
 */
package io.jalrivik.basic.activity;

import android.support.v4.view.ViewPager;

class ProductCategoryPageChangeListener implements ViewPager.OnPageChangeListener {
    final ProductGridListActivity activity;

    ProductCategoryPageChangeListener(ProductGridListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // A position past the list leaves the title unchanged; for example, page 3 with only 3
        // categories.
        if (activity.categories.size() > position) {
            activity.setTitle(activity.categories.get(position).getCategory().getName());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
