/*
 * Opens a second dialog over the add-to-cart dialog so the item note can be edited. The note
 * itself lives in the add-to-cart dialog's special-instructions TextView. The editor is prefilled
 * from that view, and EditNoteClickListener receives the input, that view, the add-note button and
 * the note dialog so it can write the note back.
 */
package io.jalrivik.basic.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import io.jalrivik.clermont.pk34JM58YFYXH21.R;

/**
 * Opens the note dialog for the item being added, prefilled with the note written so far.
 */
class ItemNoteClickListener implements View.OnClickListener {

    final ProductDetailActivity activity;
    /**
     * This is the add-to-cart dialog, and its views are looked up on every click.
     */
    final Dialog dialog;

    ItemNoteClickListener(ProductDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View noteView = activity.getLayoutInflater().inflate(R.layout.add_item_note_dialog_box, null);
        builder.setView(noteView);
        AlertDialog noteDialog = builder.create();

        // Looked up in the outer dialog rather than in noteView, because that is where the saved
        // note is shown.
        TextView specialInstructions = (TextView) dialog.findViewById(R.id.add2CartSpecialInstructions);
        EditText noteInput = (EditText) noteView.findViewById(R.id.add2CartItemNote);
        noteInput.setText(specialInstructions.getText().toString());

        noteView.findViewById(R.id.add2CartUpdateNoteBtn).setOnClickListener(new EditNoteClickListener(activity, noteInput, specialInstructions, (Button) dialog.findViewById(R.id.add2CartAddItemNoteBtn), noteDialog));
        // Close dismisses only the note dialog and leaves the add-to-cart dialog open underneath.
        noteView.findViewById(R.id.add2CartItemNoteDialogClose).setOnClickListener(new DialogDismissListener(activity, noteDialog));
        noteDialog.show();
    }
}
