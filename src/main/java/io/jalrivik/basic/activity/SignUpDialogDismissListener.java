/*
 * Click handler that dismisses the alert dialog it was built with when a view is clicked, and also
 * holds a reference to a SignUpActivity.
 */
package io.jalrivik.basic.activity;

import android.app.AlertDialog;
import android.view.View;

class SignUpDialogDismissListener implements View.OnClickListener {
    final SignUpActivity activity;
    final AlertDialog dialog;

    SignUpDialogDismissListener(SignUpActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
