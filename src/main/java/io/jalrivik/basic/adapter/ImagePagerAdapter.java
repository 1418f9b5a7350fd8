/*
 * Shows a list of integer image references as pager pages, each loaded into a freshly inflated
 * image view. instantiateItem adds the page to the container and returns the view itself as the
 * page key. So isViewFromObject is an identity check, and destroyItem removes that same view.
 */
package io.jalrivik.basic.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import io.jalrivik.basic.common.ImageLoader;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    private static int layoutRes = R.layout.simple_image_view_pager_layout;

    private List<Integer> images;
    private Context context;
    /**
     * The fraction of the pager width each page takes. A value below 1, such as 0.8, lets the next
     * page show at the edge.
     */
    private float pageWidth = 1f;

    public ImagePagerAdapter(Context context, List<Integer> images, float pageWidth) {
        this.context = context;
        this.images = images;
        this.pageWidth = pageWidth;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return images == null ? 0 : images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(layoutRes, container, false);

        ImageView imageView = view.findViewById(R.id.simple_pager_image);
        ImageLoader.loadImage(context, images.get(position), imageView);

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public float getPageWidth(int position) {
        return pageWidth;
    }
}
