/*
 * Dismisses a support-library AlertDialog that belongs to the purchase history adapter when the
 * tapped view is clicked, and changes no adapter state.
 */
package io.jalrivik.basic.adapter;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {

    final PurchaseHistoryAdapter owner;
    final android.support.v7.app.AlertDialog dialog;

    DialogDismissListener(PurchaseHistoryAdapter owner, android.support.v7.app.AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
