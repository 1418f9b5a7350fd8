/*
 * Closes the note dialog opened by NoteDialogOpenListener when its close control is tapped,
 * leaving both the typed note and the shown instructions unchanged.
 */
package io.jalrivik.basic.adapter;

import android.app.AlertDialog;
import android.view.View;

class AlertDismissListener implements View.OnClickListener {

    final NoteDialogOpenListener owner;
    final AlertDialog dialog;

    AlertDismissListener(NoteDialogOpenListener owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
