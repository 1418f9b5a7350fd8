/*
 * Click handler for a dialog shown by the incomplete-payments screen; a click only dismisses that
 * dialog and leaves the screen as it is.
 */
package io.jalrivik.basic.activity;

import android.app.AlertDialog;
import android.view.View;

class InCompletePaymentsDismissListener implements View.OnClickListener {

    final InCompletePaymentsActivity activity;
    final AlertDialog dialog;

    InCompletePaymentsDismissListener(final InCompletePaymentsActivity activity,
                                      final AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
