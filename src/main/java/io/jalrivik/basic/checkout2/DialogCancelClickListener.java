/*
 * Closes the given dialog and does nothing else; no field or view changes when it is used.
 */
package io.jalrivik.basic.checkout2;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {

    final ReservationNotesFragment fragment;
    final AlertDialog dialog;

    DialogCancelClickListener(ReservationNotesFragment fragment, AlertDialog alert) {
        this.fragment = fragment;
        this.dialog = alert;

    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
