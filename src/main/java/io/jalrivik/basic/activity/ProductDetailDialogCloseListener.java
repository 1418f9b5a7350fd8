/*
 * Only dismisses the dialog it was built with; the activity reference is kept but not touched.
 */
package io.jalrivik.basic.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the add-to-cart dialog without adding anything.
 */
class ProductDetailDialogCloseListener implements View.OnClickListener {

    final ProductDetailActivity activity;
    final Dialog dialog;

    ProductDetailDialogCloseListener(ProductDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
