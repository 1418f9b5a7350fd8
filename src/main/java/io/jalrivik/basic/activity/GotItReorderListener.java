/*
 * Holds the checkout screen, the out-of-stock items and the dialog that lists them.
 */
package io.jalrivik.basic.activity;

import android.app.AlertDialog;
import android.view.View;

import io.jalrivik.basic.util.helper.dao.CartStockItem;

import java.util.List;

/**
 * Every item was out of stock: they are removed from the cart and no order is placed.
 */
class GotItReorderListener implements View.OnClickListener {
    final CheckoutActivity activity;
    final AlertDialog dialog;
    final List<CartStockItem> items;

    GotItReorderListener(CheckoutActivity activity, List<CartStockItem> items, AlertDialog dialog) {
        this.activity = activity;
        this.items = items;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Items are removed through the activity before the dialog closes, so the cart is already
        // updated when the checkout screen is back in view.
        activity.removeOutOfStockItems(items);
        dialog.dismiss();
    }
}
