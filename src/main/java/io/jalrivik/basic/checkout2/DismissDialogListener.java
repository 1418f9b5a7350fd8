/*
 * Click listener that dismisses the AlertDialog it was built with whenever the clicked view fires;
 * it also keeps the owning checkout fragment.
 */
package io.jalrivik.basic.checkout2;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final BaseCheckoutFragment owner;
    final AlertDialog dialog;

    DismissDialogListener(BaseCheckoutFragment owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
