/*
 * Click handler for the cancel-purchase dialog on the NMI payment completion screen. It hides the
 * payment view, shows the cancel-purchase status text, dismisses the dialog and only then calls
 * the activity's cancelPurchase.
 */
package io.jalrivik.basic.activity;

import android.app.AlertDialog;
import android.view.View;

import io.jalrivik.clermont.pk34JM58YFYXH21.R;

class NmiCancelPurchaseListener implements View.OnClickListener {
    final NMIPaymentCompleteActivity activity;
    final AlertDialog dialog;

    NmiCancelPurchaseListener(final NMIPaymentCompleteActivity activity,
                              final AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.paymentView.setVisibility(View.GONE);
        activity.statusTextView.setText(
                activity.getResources().getString(R.string.checkout_screen_cancel_purchase));
        dialog.dismiss();
        activity.cancelPurchase();
    }
}
