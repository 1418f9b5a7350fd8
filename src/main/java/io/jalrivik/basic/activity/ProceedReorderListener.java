/*
 * Runs when the user accepts ordering without the out-of-stock items: it closes the dialog,
 * removes the items, then retries the same CheckoutRequest.
 */
package io.jalrivik.basic.activity;

import android.app.AlertDialog;
import android.view.View;

import io.jalrivik.basic.rest.request.CheckoutRequest;
import io.jalrivik.basic.util.helper.dao.CartStockItem;

import java.util.List;

/**
 * Removes the out-of-stock items from the cart and places the order again with what remains.
 */
class ProceedReorderListener implements View.OnClickListener {
    final CheckoutActivity activity;
    final AlertDialog dialog;
    final List<CartStockItem> items;
    final CheckoutRequest request;

    ProceedReorderListener(CheckoutActivity activity, List<CartStockItem> items, AlertDialog dialog, CheckoutRequest request) {
        this.activity = activity;
        this.items = items;
        this.dialog = dialog;
        this.request = request;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Order matters here: the items are removed from the cart before the retry is started.
        activity.removeOutOfStockItems(items);
        activity.retryCheckout(request);
    }
}
