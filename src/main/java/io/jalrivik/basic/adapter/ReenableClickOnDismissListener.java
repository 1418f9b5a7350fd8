/*
 * Makes the purchase history adapter's order item area clickable again when a dialog is dismissed,
 * undoing what HistoryClickListener disables before it shows details.
 */
package io.jalrivik.basic.adapter;

import android.content.DialogInterface;

class ReenableClickOnDismissListener implements DialogInterface.OnDismissListener {

    final PurchaseHistoryAdapter owner;

    ReenableClickOnDismissListener(PurchaseHistoryAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.orderItemArea.setClickable(true);
    }
}
