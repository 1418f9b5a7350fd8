/*
 * Returns the flag fixed at construction for every touch. One instance therefore always consumes
 * or always passes touches, and switching behaviour means setting a new listener.
 */
package io.jalrivik.basic.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Returning true consumes every touch so nothing beneath reacts; false lets touches pass through.
 */
class TouchBlockListener implements View.OnTouchListener {
    final ProductsActivity activity;

    final boolean consumeTouch;

    TouchBlockListener(ProductsActivity activity, boolean consumeTouch) {
        this.activity = activity;
        this.consumeTouch = consumeTouch;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return consumeTouch;
    }
}
