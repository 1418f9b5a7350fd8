/*
 * Click handler that leaves the incomplete-payments screen. It dismisses the dialog, resets app
 * state through AppUtils using the application context, then starts MainActivity with a plain
 * intent that carries no extras or flags.
 */
package io.jalrivik.basic.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import io.jalrivik.basic.common.AppUtils;

class PaymentsExitListener implements View.OnClickListener {

    final InCompletePaymentsActivity activity;
    final AlertDialog dialog;

    PaymentsExitListener(final InCompletePaymentsActivity activity,
                         final AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        AppUtils.resetAppState(activity.getApplicationContext());
        Intent resultIntent = new Intent(activity, MainActivity.class);
        activity.startActivity(resultIntent);
    }
}
