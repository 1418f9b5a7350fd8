/*
 * Click handler for a floating action button on the product detail screen. It asks the activity to
 * reload the product, then passes the button to the activity's buttonActionHelper.
 */
package io.jalrivik.basic.activity;

import android.support.design.widget.FloatingActionButton;
import android.view.View;

class FloatingButtonTapListener implements View.OnClickListener {
    final ProductDetailActivity activity;
    final FloatingActionButton button;

    FloatingButtonTapListener(ProductDetailActivity activity, final FloatingActionButton fab) {
        this.activity = activity;
        this.button = fab;
    }

    @Override
    public void onClick(View v) {
        activity.reloadProduct();
        // This runs after reloadProduct, so that action has already happened first.
        activity.buttonActionHelper.handleDoubleTapButton(button);
    }
}
