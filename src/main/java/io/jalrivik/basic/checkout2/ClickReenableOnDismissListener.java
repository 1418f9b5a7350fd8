/*
 * Makes both time views clickable again whenever the dialog it is attached to is dismissed, by any
 * route. This undoes the setClickable(false) that ReadyTimeClickListener and
 * TimeChooseClickListener apply before opening the picker.
 */
package io.jalrivik.basic.checkout2;

import android.content.DialogInterface;
import android.widget.TextView;

class ClickReenableOnDismissListener implements DialogInterface.OnDismissListener {
    final CheckoutAdditionalDateTimeHelper helper;
    final TextView firstView;
    final TextView secondView;

    ClickReenableOnDismissListener(CheckoutAdditionalDateTimeHelper helper, TextView firstView, TextView secondView) {
        this.helper = helper;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        firstView.setClickable(true);
        secondView.setClickable(true);
    }
}
