/*
 * Repeats a past purchase. It clears the cart first, so the cart holds only this order's entries,
 * then adds them through the owner, switches to the cart screen and closes the dialog.
 * owner.context must be a MainActivity for the cast to succeed.
 */
package io.jalrivik.basic.adapter;

import android.app.Dialog;
import android.view.View;

import io.jalrivik.basic.activity.MainActivity;
import io.jalrivik.basic.rest.domain.PurchaseHistory;
import io.jalrivik.basic.util.helper.CartHelper;

class RepeatOrderClickListener implements View.OnClickListener {

  final PurchaseHistoryAdapter owner;
  final PurchaseHistory purchaseHistory;
  final Dialog dialog;

  RepeatOrderClickListener(PurchaseHistoryAdapter purchaseHistoryAdapter,
      PurchaseHistory purchaseHistory, Dialog dialog) {
    this.owner = purchaseHistoryAdapter;
    this.purchaseHistory = purchaseHistory;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    CartHelper.resetCart(owner.context);
    owner.addItemsToCart(purchaseHistory.getPurchaseEntries());
    ((MainActivity) owner.context).openMyCartFragment();
    dialog.dismiss();
  }
}
