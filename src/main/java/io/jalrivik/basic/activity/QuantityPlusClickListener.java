/*
 * Keeps no count of its own: it holds the dialog so the activity changes the quantity views of
 * this dialog instance.
 */
package io.jalrivik.basic.activity;

import android.app.Dialog;
import android.view.View;

/**
 * The add-to-cart dialog's plus button: passes the click, together with its dialog, to the
 * activity, which raises the quantity.
 */
class QuantityPlusClickListener implements View.OnClickListener {

    final ProductDetailActivity activity;
    final Dialog dialog;

    QuantityPlusClickListener(ProductDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.incrementQuantity(dialog);
    }
}
