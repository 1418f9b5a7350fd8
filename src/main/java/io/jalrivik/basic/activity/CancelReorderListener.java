/*
 * Only dismisses the dialog it was built with; the activity it holds is never called.
 */
package io.jalrivik.basic.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the out-of-stock dialog and leaves the cart as it is.
 */
class CancelReorderListener implements View.OnClickListener {
    final CheckoutActivity activity;
    final AlertDialog dialog;

    CancelReorderListener(CheckoutActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
