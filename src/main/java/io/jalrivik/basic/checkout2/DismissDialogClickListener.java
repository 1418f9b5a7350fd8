/*
 * Dismisses the alert dialog it was built with when clicked, and changes nothing else on the
 * parent fragment.
 */
package io.jalrivik.basic.checkout2;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final AlertDialog dialog;
    final BaseCheckoutFragment parent;

    DismissDialogClickListener(BaseCheckoutFragment parent, AlertDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
