package io.jalrivik.basic.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Passes the click, together with its dialog, to the activity, which decides how to confirm and
 * close it.
 */
class ProductDetailDialogClickListener implements View.OnClickListener {

    final ProductDetailActivity activity;
    final Dialog dialog;

    ProductDetailDialogClickListener(ProductDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.onDialogConfirmed(dialog);
    }
}
