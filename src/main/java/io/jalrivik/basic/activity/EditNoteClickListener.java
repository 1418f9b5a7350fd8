package io.jalrivik.basic.activity;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import io.jalrivik.clermont.pk34JM58YFYXH21.R;

/**
 * Listener for onClick event of note dialog
 */
class EditNoteClickListener implements View.OnClickListener {
    final ProductDetailActivity host;
    final EditText noteInput;
    final TextView noteView;
    final Button noteButton;
    final AlertDialog noteDialog;

    /**
     * @param host - host to dialog Screen
     * @param noteInput - edit text
     * @param noteView - text view
     * @param noteButton - Button
     * @param noteDialog - Dialog
     */
    EditNoteClickListener(ProductDetailActivity host, EditText noteInput, TextView noteView, Button noteButton, AlertDialog noteDialog) {
        this.host = host;
        this.noteInput = noteInput;
        this.noteView = noteView;
        this.noteButton = noteButton;
        this.noteDialog = noteDialog;
    }

    /**
     * An empty input leaves the existing note and button label unchanged. The dialog is closed
     * either way.
     */
    @Override
    public void onClick(View v) {
        if(!TextUtils.isEmpty(noteInput.getText())) {
            this.noteView.setText(noteInput.getText().toString());
            // After a note has been entered, the button label changes to the edit variant.
            this.noteButton.setText(host.activity.getResources().getString(R.string.product_screen_add2cart_edit_note_button));
        }

        this.noteDialog.dismiss();
    }
}
