/*
 * Shows one image of a swipeable gallery: the position set in the arguments by newInstance indexes
 * the shared lists held by ImageListProvider.
 */
package io.jalrivik.basic.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import io.jalrivik.basic.common.ImageLoader;
import io.jalrivik.basic.util.widget.ImageListProvider;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.util.ArrayList;

public class ImageViewerFragment extends Fragment {
    ArrayList<String> imageUrls;
    ArrayList<String> thumbnailUrls;

    /**
     * The position goes into the arguments bundle, so a recreated fragment can read it again.
     */
    public static ImageViewerFragment newInstance(int position) {

        ImageViewerFragment swipePageFragment = new ImageViewerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        swipePageFragment.setArguments(bundle);
        return swipePageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_viewer_swipe, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        Bundle bundle = getArguments();
        int position = bundle.getInt("position");
        // The lists are read again on each view creation, so position must be a valid index into
        // the image list and, when that list is present, the thumbnail list.
        imageUrls = ImageListProvider.getImageUrls();
        thumbnailUrls = ImageListProvider.getThumbnailUrls();
        String imageUrl = this.imageUrls.get(position);
        // Thumbnails are optional; when present, the thumbnail load is requested before the full
        // image, and both target the same ImageView.
        if (thumbnailUrls != null) {
            String thumbnailUrl = this.thumbnailUrls.get(position);
            ImageLoader.loadImage(getContext(), thumbnailUrl, imageView);
        }
        ImageLoader.loadImage(getContext(), imageUrl, imageView);
        return view;
    }


}
