/*
 * Touch listener whose answer is fixed when it is built: true swallows every touch on the view,
 * and false lets touches reach normal handling.
 */
package io.jalrivik.basic.category;

import android.view.MotionEvent;
import android.view.View;

class TouchBlockListener implements View.OnTouchListener {
    final CategoryListFragment owner;

    final boolean consumeTouch;

    TouchBlockListener(CategoryListFragment owner, boolean consumeTouch) {
        this.owner = owner;
        this.consumeTouch = consumeTouch;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return consumeTouch;
    }
}
