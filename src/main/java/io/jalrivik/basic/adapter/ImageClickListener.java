/*
 * Opens the full-screen image viewer at the tapped thumbnail's position and hands it both of the
 * adapter's URL lists.
 */
package io.jalrivik.basic.adapter;

import android.content.Intent;
import android.view.View;

import io.jalrivik.basic.activity.ImageViewerActivity;

import java.util.ArrayList;

class ImageClickListener implements View.OnClickListener {

    final ThumbnailAdapter adapter;
    final int position;

    ImageClickListener(ThumbnailAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, ImageViewerActivity.class);

        // The casts require both lists to be ArrayList instances at run time; any other List type
        // throws ClassCastException here.
        intent.putStringArrayListExtra("IMAGE_VIEWER_URL_INTENT", (ArrayList<String>) adapter.imageUrls);
        intent.putStringArrayListExtra("IMAGE_VIEWER_THUMB_URL_INTENT", (ArrayList<String>) adapter.thumbUrls);
        intent.putExtra("IMAGE_VIEWER_CLICK_POSITION_INTENT", position);

        adapter.activity.startActivity(intent);
    }
}
