/*
 * Opens a second dialog for writing the item note. The note field is prefilled from the edit
 * dialog's instructions text unless that text equals the example string. The close button gets
 * AlertDismissListener and the save button gets NoteSaveListener, and saving writes into the
 * instructions view and relabels the button passed in as saveButton.
 */
package io.jalrivik.basic.adapter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import io.jalrivik.clermont.pk34JM58YFYXH21.R;

class NoteDialogOpenListener implements View.OnClickListener {

    final EditCartItemClickListener owner;
    final View parentView;
    final Button saveButton;

    NoteDialogOpenListener(EditCartItemClickListener owner, View parentView, Button saveButton) {
        this.owner = owner;
        this.parentView = parentView;
        this.saveButton = saveButton;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.owner.context);
        View dialogView = owner.owner.inflater.inflate(R.layout.add_item_note_dialog_box, null);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();

        Button addNoteSaveButton = dialogView.findViewById(R.id.add2CartUpdateNoteBtn);
        ImageView addNoteCloseButton = dialogView.findViewById(R.id.add2CartItemNoteDialogClose);
        // The instructions view is looked up in the parent edit dialog, not in the new one, so the
        // note passes between the two dialogs only through that TextView.
        TextView addNoteSpecialInstructions = parentView.findViewById(R.id.add2CartSpecialInstructions);
        EditText addNoteField = dialogView.findViewById(R.id.add2CartItemNote);

        // When the instructions text differs from the example string, it is copied into the field
        // so the user edits the current note rather than starting empty.
        if (!addNoteSpecialInstructions.getText().equals(owner.owner.context.getResources().getString(R.string.product_screen_add2cart_add_a_note_example))) {
            addNoteField.setText(addNoteSpecialInstructions.getText().toString());
        }

        addNoteCloseButton.setOnClickListener(new AlertDismissListener(this, alertDialog));
        addNoteSaveButton.setOnClickListener(new NoteSaveListener(this, addNoteField, addNoteSpecialInstructions, alertDialog));

        alertDialog.show();
    }
}
