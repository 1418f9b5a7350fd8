/*
 * Dismisses the dialog before returnToMain, so the dialog does not outlive the screen it belongs
 * to.
 */
package io.jalrivik.basic.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the monthly-limit dialog and leaves checkout for the main screen.
 */
class ReturnToMainListener implements View.OnClickListener {
    final CheckoutActivity activity;
    final AlertDialog dialog;

    ReturnToMainListener(CheckoutActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.returnToMain();
    }
}
