/*
 * Picks one CategoryTheme from a theme name at construction and forwards every call to it, adding
 * the fragment or its context. The chosen theme stays fixed for the controller's lifetime, so a
 * new name needs a new controller.
 */
package io.jalrivik.basic.category.theme;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.jalrivik.basic.category.adapter.BaseCategoryAdapter;

public class ThemeController {
    private String themeName;
    private Fragment fragment;

    private CategoryTheme theme;

    public ThemeController(String themeName, Fragment fragment) {
        this.themeName = themeName;
        this.fragment = fragment;
        theme = createTheme();
    }

    private CategoryTheme createTheme() {
        // "theme1" maps to DefaultTheme, "theme2" to BannerTheme and "theme3" to CarouselTheme.
        // Any other name, such as "theme4", also gets DefaultTheme. A null name throws
        // NullPointerException, because a String switch calls hashCode.
        switch (themeName) {
            case "theme1":
                return new DefaultTheme();
            case "theme2":
                return new BannerTheme();
            case "theme3":
                return new CarouselTheme();
            default:
                return new DefaultTheme();
        }
    }

    public void release() {
        theme.release();
    }

    public void bindView(View inflatedLayout) {
        theme.bindView(inflatedLayout, fragment);
    }

    /**
     * Builds a new adapter on every call instead of caching one; the item decoration and layout
     * manager getters below behave the same way.
     */
    public BaseCategoryAdapter getAdapter() {
        return theme.createAdapter(fragment.getContext());
    }

    public RecyclerView.ItemDecoration getItemDecoration() {
        return theme.createItemDecoration();
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return theme.createLayoutManager(fragment.getContext());
    }

    public int getLayoutId() {
        return theme.getLayoutId();
    }
}
