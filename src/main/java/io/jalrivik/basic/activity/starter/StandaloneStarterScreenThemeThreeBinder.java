/*
 * Starter screen binder for the theme-three layout. getLayoutId names the layout, and bind only
 * loads the default starter background image into the background view, passing ImageLoader an
 * extra true flag.
 */
package io.jalrivik.basic.activity.starter;

import android.app.Activity;
import android.widget.ImageView;

import io.jalrivik.basic.common.ImageLoader;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

public class StandaloneStarterScreenThemeThreeBinder implements StarterScreenBinder {
    @Override
    public int getLayoutId() {
        return R.layout.activity_standalone_starter_screen_theme_3;
    }

    @Override
    public void bind(Activity activity) {
        applyBackground(activity);
    }

    private void applyBackground(Activity context) {
        ImageView background = (ImageView)context.findViewById(R.id.starter_screen_background);

        ImageLoader.loadImage(context.getApplicationContext(),R.drawable.starter_screen_bg,background,true);
    }
}
