/*
 * Runs when the products fade-out animation ends. It hides the database update progress view,
 * enables the product adapter and refreshes it, then lets touches reach the product list again.
 */
package io.jalrivik.basic.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ProductsFadeOutListener extends AnimatorListenerAdapter {

    final ProductsActivity activity;

    ProductsFadeOutListener(final ProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        activity.dbUpdateProgress.setVisibility(View.GONE);
        // enabled is set before notifyDataSetChanged, so the adapter rebinds with the flag
        // already true.
        activity.productAdapter.enabled = true;
        activity.productAdapter.notifyDataSetChanged();
        activity.setProductsTouchBlocked(false);
    }
}
