/*
 * Watches the quantity field of the edit-cart dialog and, after each edit, recomputes the
 * subtotal. It uses the item held by the owning EditCartItemClickListener and the unit price from
 * that listener's adapter. The result is written into the editCartSubTotal view, found from the
 * field's root view. Only afterTextChanged does any work.
 */
package io.jalrivik.basic.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

/**
 * Quantity typed into the edit-cart dialog: redraws the dialog's subtotal as unit price × quantity.
 */
class QuantityTextWatcher implements TextWatcher {

    final EditCartItemClickListener owner;
    final EditText quantityField;

    QuantityTextWatcher(EditCartItemClickListener owner, EditText quantityField) {
        this.owner = owner;
        this.quantityField = quantityField;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            // parseInt throws on empty text, on a bare sign and on values beyond int range, so the
            // subtotal keeps its last value. "0" and negative numbers do parse: "-3" gives a
            // negative subtotal.
            int quantity = Integer.parseInt(s.toString());
            // The search starts from the root view, so the subtotal is found anywhere in the
            // dialog's window and not only among the field's siblings. Example: unit price 2.25
            // and a typed "4" give a subtotal formatted from "9.0".
            TextView subTotal = quantityField.getRootView().findViewById(R.id.editCartSubTotal);
            subTotal.setText(AppUtils.withCurrency(owner.owner.context,
                    AppUtils.formatPrice(String.valueOf(owner.owner.computeUnitPrice(owner.item) * quantity))));
        } catch (NumberFormatException e) {
            // Left as it is until the text is a number; confirming then shows the invalid-quantity dialog.
        }
    }
}
