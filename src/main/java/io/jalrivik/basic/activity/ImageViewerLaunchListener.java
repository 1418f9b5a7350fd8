/*
 * Click handler that opens ImageViewerActivity and passes the two URL lists as string-list extras
 * under fixed keys; the viewer must read the same key names.
 */
package io.jalrivik.basic.activity;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

class ImageViewerLaunchListener implements View.OnClickListener {
    final ProductDetailActivity activity;
    final ArrayList imageUrls;
    final ArrayList thumbUrls;

    ImageViewerLaunchListener(ProductDetailActivity activity, final ArrayList imageUrls,
                              final ArrayList thumbUrls) {
        this.activity = activity;
        this.imageUrls = imageUrls;
        this.thumbUrls = thumbUrls;
    }

    @Override
    public void onClick(View v) {
        // The Context comes from the product detail activity's own activity field, and the same
        // field starts the new screen.
        Intent intent = new Intent(activity.activity, ImageViewerActivity.class);
        // The raw lists are sent as string lists, so every element is expected to be a String.
        intent.putStringArrayListExtra("IMAGE_VIEWER_URL_INTENT",
                imageUrls);
        intent.putStringArrayListExtra("IMAGE_VIEWER_THUMB_URL_INTENT",
                thumbUrls);
        activity.activity.startActivity(intent);
    }
}
