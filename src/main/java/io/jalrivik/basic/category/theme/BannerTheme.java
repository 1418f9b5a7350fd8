/*
 * Category theme with a banner header over a two-column grid of categories. bindView fills the
 * banner image and subtitle from merchant settings read through BusinessHelper. When either
 * setting is null, a bundled drawable or string resource is shown instead. It starts nothing, so
 * release has nothing to undo.
 */
package io.jalrivik.basic.category.theme;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.jalrivik.basic.category.adapter.BaseCategoryAdapter;
import io.jalrivik.basic.category.adapter.CategoryAdapter;
import io.jalrivik.basic.common.GridSpacingDecoration;
import io.jalrivik.basic.common.ImageLoader;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

public class BannerTheme implements CategoryTheme {
    /**
     * A non-null banner URL is loaded into the image; null falls back to the bundled
     * category_banner drawable.
     */
    private void loadBanner(View layout, Context context) {
        ImageView bannerImg = findBannerImage(layout);

        String bannerUrl = BusinessHelper.changeHomeScreenBanner(context);

        if (bannerUrl != null) {
            ImageLoader.loadImage(context, bannerUrl, bannerImg);
        } else {
            ImageLoader.loadImage(context, R.drawable.category_banner, bannerImg);
        }
    }

    /**
     * Shows the merchant's secondary tagline, or the category_pro_view_sub_header string when it
     * is null.
     */
    private void loadSubtitle(View layout, Context context) {
        String tagLine = BusinessHelper.changeTagLineSecondary(context);
        TextView subtitle = (TextView)layout.findViewById(R.id.Subtitile);
        if(tagLine != null) {
            subtitle.setText(tagLine);
        } else {
            subtitle.setText(R.string.category_pro_view_sub_header);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.category_list_v2;
    }

    public ImageView findBannerImage(View layout) {
        return (ImageView) layout.findViewById(R.id.bannerImage);
    }

    @Override
    public BaseCategoryAdapter createAdapter(Context context) {
        // Passes true, where DefaultTheme passes false to the same adapter.
        return new CategoryAdapter(context, true);
    }

    @Override
    public void bindView(View layout, Fragment fragment) {
        loadBanner(layout, fragment.getContext());
        loadSubtitle(layout, fragment.getContext());
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        // Its first argument, 2, is the same value as the grid's column count in
        // createLayoutManager.
        return new GridSpacingDecoration(2, 15, false);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new GridLayoutManager(context, 2);
    }

    @Override
    public void release() {
        // do nothing
    }
}
