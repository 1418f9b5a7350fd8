/*
 * Runs its logic only in afterTextChanged. It reads the unit price from the dialog that holds the
 * quantity field and writes the formatted sub-total back there.
 */
package io.jalrivik.basic.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

/**
 * Follows the typed quantity of the add-to-cart dialog: a number below 1 becomes 1, and the
 * sub-total is recomputed. Text that is not a number counts as 1, as in getQuantity.
 */
class QuantityTextWatcher implements TextWatcher {

    final ProductDetailActivity activity;
    final EditText quantityText;

    QuantityTextWatcher(ProductDetailActivity activity, EditText quantityText) {
        this.activity = activity;
        this.quantityText = quantityText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int quantity;
        try {
            // Text that cannot be parsed counts as 1, including "" and values too large for an int
            // such as "99999999999". Such text stays in the field.
            quantity = Integer.parseInt(s.toString());
        } catch (NumberFormatException ex) {
            quantity = 1;
        }
        // "0" or "-2" is replaced with "1". That setText calls afterTextChanged again with "1",
        // and that second pass computes the sub-total, so this pass returns.
        if (quantity < 1) {
            quantityText.setText("1");
            return;
        }
        // The root view is the dialog's, where the unit price and sub-total views live.
        View dialogView = quantityText.getRootView();
        TextView unitPriceText = (TextView) dialogView.findViewById(R.id.add2CartUnitPriceWithoutCurrency);
        TextView subTotalText = (TextView) dialogView.findViewById(R.id.add2CartSubTotal);
        // For example, quantity 3 with unit price text "2.50" gives 7.5, which is formatted and
        // has the currency added.
        double subTotal = quantity * AppUtils.parseAmount(unitPriceText.getText().toString());
        subTotalText.setText(AppUtils.withCurrency(activity, AppUtils.formatPrice(String.valueOf(subTotal))));
    }
}
