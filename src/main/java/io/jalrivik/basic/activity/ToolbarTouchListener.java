/*
 * Always returns true, so every touch delivered to the view it is set on counts as handled and
 * goes no further.
 */
package io.jalrivik.basic.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps touches on the collapsing toolbar that no child handled from reaching the views behind it.
 */
class ToolbarTouchListener implements View.OnTouchListener {

    final ProductDetailActivity activity;

    ToolbarTouchListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
