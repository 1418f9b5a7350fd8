/*
 * Keeps no count of its own: it holds the dialog so the activity changes the quantity views of
 * this dialog instance.
 */
package io.jalrivik.basic.activity;

import android.app.Dialog;
import android.view.View;

/**
 * The add-to-cart dialog's minus button: passes the click, together with its dialog, to the
 * activity, which lowers the quantity.
 */
class QuantityMinusClickListener implements View.OnClickListener {

    final ProductDetailActivity activity;
    final Dialog dialog;

    QuantityMinusClickListener(ProductDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.decrementQuantity(dialog);
    }
}
