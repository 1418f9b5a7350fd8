/*
 * Shows one image view per entry in imageUrls, loading the thumbnail URL and then the full image
 * URL at the same position into it, and opens the viewer on tap. The row count comes from
 * imageUrls alone, so thumbUrls needs at least as many entries, or binding throws
 * IndexOutOfBoundsException.
 */
package io.jalrivik.basic.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import io.jalrivik.basic.common.ImageLoader;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.util.List;

public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ViewHolder> {

    /**
     * These fields are package-private because ImageClickListener reads them to build the viewer
     * intent.
     */
    List<String> imageUrls;
    List<String> thumbUrls;
    Context context;
    Activity activity;

    public ThumbnailAdapter(Activity activity, Context context, List<String> imageUrls, List<String> thumbUrls) {
        this.imageUrls = imageUrls;
        this.context = context;
        this.activity = activity;
        this.thumbUrls = thumbUrls;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnailImage;

        public ViewHolder(View v) {
            super(v);
            thumbnailImage = v.findViewById(R.id.productThumbNailImageView);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Show the thumbnail first, then load the full image into the same view
        ImageLoader.loadImage(context, thumbUrls.get(position), holder.thumbnailImage);
        // Both requests target the same ImageView, so the image left on screen depends on how
        // ImageLoader handles a second load into a view.
        ImageLoader.loadImage(context, imageUrls.get(position), holder.thumbnailImage);

        holder.thumbnailImage.setOnClickListener(new ImageClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        // A null image list gives zero rows, so nothing is bound and thumbUrls is never read.
        return imageUrls != null ? imageUrls.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The view is inflated with a null parent, so the inflater does not apply layout
        // parameters from the XML root.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.product_detail_screen_tumbnail_image_view,
                        null);
        return new ViewHolder(v);
    }
}
