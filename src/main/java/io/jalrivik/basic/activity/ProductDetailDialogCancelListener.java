package io.jalrivik.basic.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Passes the click, together with its dialog, to the activity, which decides how to cancel and
 * close it.
 */
class ProductDetailDialogCancelListener implements View.OnClickListener {

    final ProductDetailActivity activity;
    final Dialog dialog;

    ProductDetailDialogCancelListener(ProductDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.onDialogCancelled(dialog);
    }
}
