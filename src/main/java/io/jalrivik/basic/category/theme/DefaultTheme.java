/*
 * Plain category theme: the category_list layout as a vertical, non-reversed list of
 * CategoryAdapter rows with no decoration. It binds nothing and holds nothing to release.
 * ThemeController uses it for "theme1" and for any name it does not recognize.
 */
package io.jalrivik.basic.category.theme;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.jalrivik.basic.category.adapter.BaseCategoryAdapter;
import io.jalrivik.basic.category.adapter.CategoryAdapter;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

public class DefaultTheme implements CategoryTheme {
    @Override
    public int getLayoutId() {
        return R.layout.category_list;
    }

    @Override
    public BaseCategoryAdapter createAdapter(Context context) {
        // Passes false, where BannerTheme passes true to the same adapter.
        return new CategoryAdapter(context, false);
    }

    @Override
    public void bindView(View layout, Fragment fragment) {
        // do nothing
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        // Returning null means no decoration; callers must check for it before adding one.
        return null;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public void release() {
        // do nothing
    }
}
