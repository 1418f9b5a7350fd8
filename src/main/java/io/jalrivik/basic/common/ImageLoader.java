/*
 * Static helpers that route images through the shared Universal Image Loader instance,
 * initializing it on first use, or hand a URL to a Fresco view.
 */
package io.jalrivik.basic.common;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows images from the app's drawables or from URLs (Universal Image Loader), and Fresco views.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    /**
     * Initializes the singleton lazily with default settings. Using the application context keeps
     * the loader from holding on to an activity.
     */
    private static com.nostra13.universalimageloader.core.ImageLoader loader(Context context) {
        com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return loader;
    }

    public static void loadImage(Context context, int drawableId, ImageView imageView) {
        loadImage(context, "drawable://" + drawableId, imageView);
    }

    /** With cacheInMemory the image is also kept in memory, for the screens that show it next. */
    public static void loadImage(Context context, int drawableId, ImageView imageView, boolean cacheInMemory) {
        loader(context).displayImage("drawable://" + drawableId, imageView, new DisplayImageOptions.Builder().cacheInMemory(cacheInMemory).build());
    }

    public static void loadImage(Context context, String uri, ImageView imageView) {
        // Uses the loader's default display options.
        loader(context).displayImage(uri, imageView);
    }

    public static void loadDraweeImage(String url, Context context, SimpleDraweeView imageView) {
        // A null URL is passed on as a null Uri rather than parsed.
        imageView.setImageURI(url == null ? null : Uri.parse(url));
    }
}
