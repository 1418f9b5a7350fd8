/*
 * Confirm handler of the reorder remove dialog. It drops the item from the owner's list and
 * refreshes it, then removes the matching cart entry by product id and old SKU, and finally closes
 * the dialog.
 */
package io.jalrivik.basic.adapter;

import android.app.AlertDialog;
import android.view.View;

import io.jalrivik.basic.util.helper.reorder.CartReOrderItem;

class RemoveReorderItemListener implements View.OnClickListener {

  final ReorderItemAdapter owner;
  final CartReOrderItem item;
  final AlertDialog dialog;

  RemoveReorderItemListener(ReorderItemAdapter reorderItemAdapter, CartReOrderItem item,
      AlertDialog dialog) {
    this.owner = reorderItemAdapter;
    this.item = item;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    owner.items.remove(item);
    owner.notifyDataSetChanged();

    owner.removeCartItem(item.getProductId(), item.getVariants().getTypes().getSku().getOld());

    dialog.dismiss();
  }
}
