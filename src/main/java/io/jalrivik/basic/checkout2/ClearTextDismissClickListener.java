/*
 * Empties the given text view and then closes its dialog, so the field is cleared before the
 * dialog goes away.
 */
package io.jalrivik.basic.checkout2;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

class ClearTextDismissClickListener implements View.OnClickListener {

    final ReservationNotesFragment fragment;
    final TextView textView;
    final AlertDialog dialog;

    ClearTextDismissClickListener(ReservationNotesFragment fragment, TextView textView, AlertDialog dialog) {
        this.fragment = fragment;
        this.textView = textView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        textView.setText("");
        dialog.dismiss();
    }
}
