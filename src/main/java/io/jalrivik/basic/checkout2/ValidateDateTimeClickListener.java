/*
 * Handles the picker's ready button. It clears any error shown on the helper's date-time view,
 * closes the dialog when that view's text is neither null nor equal to the empty string, and
 * otherwise shows a prompt to choose a date and time while leaving the dialog open.
 */
package io.jalrivik.basic.checkout2;

import android.app.AlertDialog;
import android.view.View;

import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

class ValidateDateTimeClickListener implements View.OnClickListener {

    final CheckoutAdditionalDateTimeHelper helper;
    final AlertDialog dialog;

    ValidateDateTimeClickListener(CheckoutAdditionalDateTimeHelper helper, AlertDialog dialog) {
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The error is cleared on both branches, before the text is checked.
        helper.dateTimeView.setError(null);
        if (helper.dateTimeView.getText() != null && !helper.dateTimeView.getText().equals("")) {
            dialog.dismiss();
        } else {
            AppUtils.showMessage(helper.activity.getResources().getString(R.string.checkout_additonal_choose_date_time), helper.activity);
        }
    }
}
