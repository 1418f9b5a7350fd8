/*
 * Marks a reorder row for removal by swapping the remove icon for the selected icon. It then opens
 * the owner's confirmation dialog for this row's item; ReorderDeselectListener swaps the icons
 * back.
 */
package io.jalrivik.basic.adapter;

import android.view.View;

import io.jalrivik.basic.util.helper.reorder.CartReOrderItem;

class ReorderSelectListener implements View.OnClickListener {

  final ReorderItemAdapter owner;
  final ReorderItemAdapter.ReorderViewHolder holder;
  final CartReOrderItem item;

  ReorderSelectListener(ReorderItemAdapter reorderItemAdapter, ReorderItemAdapter.ReorderViewHolder holder,
      CartReOrderItem item) {
    this.owner = reorderItemAdapter;
    this.holder = holder;
    this.item = item;
  }

  @Override
  public void onClick(View view) {
    holder.removeIcon.setVisibility(View.GONE);
    holder.selectedIcon.setVisibility(View.VISIBLE);

    owner.showRemoveDialog(item);
  }
}
