/*
 * Contract for one look of the category list. It supplies a layout resource, an adapter, an item
 * decoration that may be null and a layout manager. bindView fills theme-specific views in the
 * inflated layout, and release stops whatever bindView started.
 */
package io.jalrivik.basic.category.theme;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.jalrivik.basic.category.adapter.BaseCategoryAdapter;

public interface CategoryTheme {
    int getLayoutId();

    BaseCategoryAdapter createAdapter(Context context);

    void bindView(View layout, Fragment fragment);


    RecyclerView.ItemDecoration createItemDecoration();

    RecyclerView.LayoutManager createLayoutManager(Context context);

    void release();
}
