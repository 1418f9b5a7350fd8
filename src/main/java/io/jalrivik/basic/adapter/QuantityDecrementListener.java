/*
 * Lowers the edit dialog's quantity by one on each tap and redraws the subtotal as unit price
 * times the new quantity, with the currency added.
 */
package io.jalrivik.basic.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import io.jalrivik.basic.common.AppUtils;

class QuantityDecrementListener implements View.OnClickListener {

    final EditCartItemClickListener owner;
    final EditText quantityField;
    final TextView priceView;

    QuantityDecrementListener(EditCartItemClickListener owner, EditText quantityField, TextView priceView) {
        this.owner = owner;
        this.quantityField = quantityField;
        this.priceView = priceView;
    }

    @Override
    public void onClick(View v) {
        try {
            int quantity = Integer.parseInt(quantityField.getText().toString());
            // The quantity stops at zero. From 1 the field becomes 0 and the subtotal 0, which the
            // confirm button treats as removal, and at 0 further taps change nothing.
            if (quantity > 0) {
                quantity -= 1;
                quantityField.setText(String.valueOf(quantity));
                priceView.setText(AppUtils.withCurrency(
                        owner.owner.context, AppUtils.formatPrice(String.valueOf(owner.owner.computeUnitPrice(owner.item) * quantity)))
                );
            }
        } catch (NumberFormatException e) {
            // Text that does not parse is reset to 1, and the subtotal shows the price of a single
            // unit.
            quantityField.setText(String.valueOf(1));
            priceView.setText(AppUtils.withCurrency(
                    owner.owner.context, AppUtils.formatPrice(String.valueOf(owner.owner.computeUnitPrice(owner.item) * 1.0)))
            );
        }
    }
}
