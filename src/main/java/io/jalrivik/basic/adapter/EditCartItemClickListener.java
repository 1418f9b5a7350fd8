/*
 * Builds and shows the dialog for editing one cart item. It fills the title, quantity, note and
 * prices from the item, then gives each control a listener that holds a reference back to this
 * object. Those listeners reach the cart adapter and the item through this object's fields. The
 * unit price comes from the adapter's computeUnitPrice, and the subtotal is that price times the
 * stored quantity.
 */
package io.jalrivik.basic.adapter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.ProductConfigs;
import io.jalrivik.basic.util.helper.dao.CartItem;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

class EditCartItemClickListener implements View.OnClickListener {

    final CartItemAdapter owner;
    final CartItem item;

    EditCartItemClickListener(CartItemAdapter owner, CartItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {

        // A new builder and view are made on every tap, so the only thing one opening passes to
        // the next is what is stored on the cart item.
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
        View dialogView = owner.inflater.inflate(R.layout.edit_cart_item_dialog_box,
                null);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        EditText editCartQuantity = dialogView.findViewById(R.id.editCartQuantity);
        TextView editCartSubTotal = dialogView.findViewById(R.id.editCartSubTotal);
        ImageView closeDialog = dialogView.findViewById(R.id.dialogClose);
        ListView editCartAddOns = dialogView.findViewById(R.id.editCartAddOns);
        TextView dialogTitle = dialogView.findViewById(R.id.dialogTitle);
        TextView editCartUnitPrice = dialogView.findViewById(R.id.editCartUnitPrice);
        LinearLayout addItemNoteLayout = dialogView.findViewById(R.id.add2CartItemNoteLayout);
        TextView add2CartSpecialInstructions = dialogView.findViewById(R.id
                .add2CartSpecialInstructions);

        Button add2CartAddItemNoteBtn = dialogView.findViewById(R.id.add2CartAddItemNoteBtn);

        LinearLayout linearLayoutEditCartMinusQuantity = dialogView.findViewById(R.id
                .editCartMinusQuantity);
        LinearLayout linearLayoutEditCartPlusQuantity = dialogView.findViewById(R.id
                .editCartPlusQuantity);
        Button editCartBtn = dialogView.findViewById(R.id.editCartBtn);

        LinearLayout editCartSubTotalLayout = dialogView.findViewById(R.id
                .editCartSubTotalLayout);
        LinearLayout editCartUnitPriceLayout = dialogView.findViewById(R.id.editCartUnitPriceLayout);

        // When cart prices are disabled, both price rows are only hidden. Their text is still set
        // below and still rewritten by the quantity buttons.
        if (BusinessHelper.OrderHeadConfigs.isCartPriceDisabled(owner.context)) {
            editCartSubTotalLayout.setVisibility(View.GONE);
            editCartUnitPriceLayout.setVisibility(View.GONE);
        }

        dialogTitle.setText(item.getProductName());
        editCartQuantity.setText(String.valueOf(item.getQuantity()));
        // With a null note, the button label and instructions text stay as the layout defines
        // them, and NoteDialogOpenListener compares that text with the example string before
        // prefilling.
        if (item.getNote() != null) {
            add2CartAddItemNoteBtn.setText(owner.context.getResources().getString(R.string.product_screen_add2cart_edit_note_button));
            add2CartSpecialInstructions.setText(item.getNote());
        }
        editCartUnitPrice.setText(item.getCurrency() + AppUtils.formatPrice(String.valueOf(owner.computeUnitPrice(item))));
        // Example: a unit price of 4.5 and a quantity of 3 give 13.5 before formatting. Here the
        // prefix is the item's own currency string, while the quantity buttons use
        // AppUtils.withCurrency.
        editCartSubTotal.setText(item.getCurrency() + AppUtils.formatPrice(String.valueOf(owner.computeUnitPrice(item) * item.getQuantity())));

        boolean isUserNoteSupportedByBusiness = BusinessHelper.StoreFrontConfigs.isBusinessItemNoteSupported(owner.context);
        // The note row is made visible only when the business allows notes and the product, looked
        // up in the repository by the item's product id, does not disable them; otherwise it keeps
        // the layout's visibility.
        boolean isUserNoteSupportedByProduct = !ProductConfigs.isProductNoteDisabled(owner.repository.findProductById(item.getProductId()));

        if (isUserNoteSupportedByBusiness && isUserNoteSupportedByProduct) {
            addItemNoteLayout.setVisibility(View.VISIBLE);
        }

        closeDialog.setOnClickListener(new DismissClickListener(this, dialog));
        // Lists the price rows: the item, then each chosen add-on.
        editCartAddOns.setAdapter(new EditCartAddOnAdapter(owner.context, owner.buildPriceRows(item)));
        // The minus button, plus button and text watcher all write into editCartQuantity. The
        // confirm button reads that field only when it is clicked.
        linearLayoutEditCartMinusQuantity.setOnClickListener(new QuantityDecrementListener(this, editCartQuantity,
                editCartSubTotal));
        add2CartAddItemNoteBtn.setOnClickListener(new NoteDialogOpenListener(this, dialogView, add2CartAddItemNoteBtn));
        linearLayoutEditCartPlusQuantity.setOnClickListener(
                new QuantityIncrementListener(this, editCartQuantity, editCartSubTotal));

        editCartQuantity.addTextChangedListener(
                new QuantityTextWatcher(this, editCartQuantity));
        // The confirm listener reads the note from the instructions TextView, so a note reaches
        // the cart only after NoteSaveListener has copied it there.
        editCartBtn.setOnClickListener(
                new EditCartConfirmListener(this, editCartQuantity, add2CartSpecialInstructions, dialog));

        dialog.show();
    }
}
