/*
 * Handles the remove button of a cart row. It builds a dialog from remove_from_cart_dialog_box,
 * puts the product name in the title and in the message, wires the close icon and the remove
 * button, and then shows the dialog. Both of those listeners receive this object and reach the
 * adapter and the cart item through it.
 */
package io.jalrivik.basic.adapter;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import io.jalrivik.basic.util.helper.dao.CartItem;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

/**
 * Remove button of a cart row: asks to confirm the removal of the line, which
 * RemoveItemConfirmListener then carries out.
 */
class RemoveItemClickListener implements View.OnClickListener {

    final CartItemAdapter owner;
    final CartItem item;

    RemoveItemClickListener(CartItemAdapter owner, CartItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
        // The parent is null because the dialog owns the view, so any layout params on the
        // layout's root are not applied.
        View dialogView = LayoutInflater.from(owner.context).inflate(R.layout.remove_from_cart_dialog_box, null);
        builder.setView(dialogView);
        // The dialog is created before the buttons are wired, so both listeners can hold it and
        // dismiss it.
        AlertDialog dialog = builder.create();

        TextView dialogTitle = dialogView.findViewById(R.id.dialogTitle);
        TextView dialogMessage = dialogView.findViewById(R.id.removeItemMessage);
        dialogTitle.setText(item.getProductName());
        // The message text in the layout is used as a format pattern, and the product name fills
        // its first %s. The name is passed as an argument, so a % inside it is not read as part of
        // the pattern.
        dialogMessage.setText(String.format(dialogMessage.getText().toString(), item.getProductName()));

        ImageView dismiss = dialogView.findViewById(R.id.removeItemDialogClose);
        Button removeButton = dialogView.findViewById(R.id.removeItemButton);
        dismiss.setOnClickListener(new RemoveItemDialogCloseListener(this, dialog));
        // The content view and the progress view are handed over so the confirm step can swap them
        // while a reward is being released.
        removeButton.setOnClickListener(new RemoveItemConfirmListener(this, dialogView.findViewById(R.id.removeItemContent),
                dialogView.findViewById(R.id.removeItemProgress), dialog));
        dialog.show();
    }
}
