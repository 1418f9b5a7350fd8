/*
 * Keeps the dialog and its helper from construction and, on a click, just dismisses that dialog.
 */
package io.jalrivik.basic.checkout2;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the date-time dialog without checking for a chosen time, unlike
 * ValidateDateTimeClickListener.
 */
class DateTimeDialogCloseListener implements View.OnClickListener {

    final CheckoutAdditionalDateTimeHelper helper;
    final AlertDialog dialog;

    DateTimeDialogCloseListener(CheckoutAdditionalDateTimeHelper helper, AlertDialog dialog) {
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The clicked view is ignored, so the same listener works on whichever dialog button it is
        // set on.
        dialog.dismiss();
    }
}
