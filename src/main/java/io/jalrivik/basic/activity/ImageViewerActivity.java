/*
 * Puts the full-size and thumbnail URL lists from the launching intent into the static
 * ImageListProvider, then pages through them with a ViewPager. Each page is an ImageViewerFragment
 * that gets only its position, so the provider is the state that the adapter and the pages share.
 */
package io.jalrivik.basic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import io.jalrivik.basic.fragment.ImageViewerFragment;
import io.jalrivik.basic.util.widget.ImageListProvider;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

/**
 * A product's images full screen, one page each, starting at the one tapped.
 */
public class ImageViewerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);

        Intent intent = getIntent();
        // This has to run before the adapter is set, because getCount reads the size of the
        // provider's list.
        ImageListProvider.setImages(intent.getStringArrayListExtra("IMAGE_VIEWER_URL_INTENT"),
                intent.getStringArrayListExtra("IMAGE_VIEWER_THUMB_URL_INTENT"));

        ViewPager imagePager = (ViewPager) findViewById(R.id.imageViewPager);
        imagePager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return ImageViewerFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                return ImageListProvider.getImageUrls().size();
            }
        });
        // The pager opens at the tapped index, and a missing extra opens the first image (0).
        imagePager.setCurrentItem(intent.getIntExtra("IMAGE_VIEWER_CLICK_POSITION_INTENT", 0));
    }
}
