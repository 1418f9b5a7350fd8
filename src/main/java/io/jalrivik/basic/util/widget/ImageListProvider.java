/*
 * A static holder: one screen stores both URL lists and the viewer pages read them back later. The
 * lists are kept by reference, so later changes to them show through, and until setImages runs
 * both getters return null.
 */
package io.jalrivik.basic.util.widget;

import java.util.ArrayList;

/**
 * The images the image viewer pages through, shared with its pages (ImageViewerFragment).
 */
public class ImageListProvider {

    private static ArrayList<String> imageUrls;
    private static ArrayList<String> thumbnailUrls;

    public static void setImages(ArrayList<String> imageUrls, ArrayList<String> thumbnailUrls) {
        ImageListProvider.imageUrls = imageUrls;
        ImageListProvider.thumbnailUrls = thumbnailUrls;
    }

    public static ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public static ArrayList<String> getThumbnailUrls() {
        return thumbnailUrls;
    }
}
