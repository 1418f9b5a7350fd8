/*
 * Category theme with an auto-scrolling advert carousel above a vertical list of category cards.
 * bindView fills a ViewPager with images from the category_list_advert_images resource array,
 * starts a Handler loop driven by AutoScrollTask, and removes the toolbar shadow. release removes
 * the pending scroll callback. It must follow bindView, because handler is null until then.
 */
package io.jalrivik.basic.category.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.jalrivik.basic.adapter.ImagePagerAdapter;
import io.jalrivik.basic.category.adapter.BaseCategoryAdapter;
import io.jalrivik.basic.category.adapter.CategoryCardAdapter;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.util.ArrayList;
import java.util.List;

public class CarouselTheme implements CategoryTheme {
    /**
     * Static settings: pageMargin is the pixel gap between pager pages, and autoScrollDelay is the
     * wait in milliseconds between page advances, which AutoScrollTask also reads.
     */
    private static int layoutId = R.layout.category_list_v3;
    private static int pageMargin = 20;
    static int autoScrollDelay = 5000;
    /**
     * Package-visible so AutoScrollTask can repost itself. A Handler built with no arguments uses
     * the looper of the thread that calls bindView.
     */
    Handler handler;

    private Runnable scrollTask;

    private void setToolbarElevation(Fragment fragment) {
        // From Lollipop on, a null outline provider removes the toolbar shadow. Older versions set
        // elevation to 0 through ViewCompat instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fragment.getActivity().findViewById(R.id.toolbarAppBarLayoutWrapper).setOutlineProvider(null);
        } else {
            ViewCompat.setElevation(fragment.getActivity().findViewById(R.id.toolbarAppBarLayoutWrapper), 0f);
        }
    }

    /**
     * Each call creates a new task and handler. After a second bindView, release removes only the
     * latest task, and the first loop keeps posting.
     */
    private void startAutoScroll(ViewPager pager) {
        scrollTask = new AutoScrollTask(this, pager);
        handler = new Handler();
        handler.postDelayed(scrollTask, autoScrollDelay);

    }

    private void setupAdvertPager(View layout, Context ctx) {
        ViewPager advertPager = (ViewPager) layout.findViewById(R.id.advertViewPager);
        advertPager.setPageMargin(pageMargin);
        ImagePagerAdapter adapter = new ImagePagerAdapter(ctx, loadAdvertImages(ctx), 0.8f);
        advertPager.setAdapter(adapter);
        startAutoScroll(advertPager);
    }

    private List<Integer> loadAdvertImages(Context ctx) {
        // An entry that is not a resource gives 0, the default id. The typed array is recycled
        // once its ids have been copied.
        TypedArray typedArray = ctx.getResources().obtainTypedArray(R.array.category_list_advert_images);
        List<Integer> imageList = new ArrayList<>(typedArray.length());

        for (int i = 0; i < typedArray.length(); i++){
            imageList.add(typedArray.getResourceId(i, 0));
        }
        typedArray.recycle();

        return imageList;
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public BaseCategoryAdapter createAdapter(Context context) {
        return new CategoryCardAdapter(context);
    }

    @Override
    public void bindView(View layout, Fragment fragment) {
        setupAdvertPager(layout, fragment.getContext());
        setToolbarElevation(fragment);
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        // No decoration; callers must handle a null.
        return null;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public void release() {
        handler.removeCallbacks(scrollTask);
    }
}
