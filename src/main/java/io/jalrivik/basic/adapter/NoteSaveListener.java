/*
 * Copies the note typed in the note dialog into the edit dialog's instructions view, switches the
 * add-note button to its edit wording, then closes the dialog.
 */
package io.jalrivik.basic.adapter;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import io.jalrivik.clermont.pk34JM58YFYXH21.R;

class NoteSaveListener implements View.OnClickListener {

    final NoteDialogOpenListener owner;
    final EditText noteField;
    final TextView noteView;
    final AlertDialog dialog;

    NoteSaveListener(NoteDialogOpenListener owner, EditText noteField, TextView noteView, AlertDialog dialog) {
        this.owner = owner;
        this.noteField = noteField;
        this.noteView = noteView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // An empty field leaves the previous note and label as they were, so a note cannot be
        // cleared through this dialog; the dialog still closes either way.
        if (!TextUtils.isEmpty(noteField.getText())) {
            noteView.setText(noteField.getText().toString());
            owner.saveButton.setText(owner.owner.owner.context.getResources().getString(R.string.product_screen_add2cart_edit_note_button));
        }
        dialog.dismiss();
    }
}
