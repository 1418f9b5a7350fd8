/*
 * Undoes ReorderSelectListener on a row by showing the remove icon again and hiding the selected
 * icon; the cart is not touched.
 */
package io.jalrivik.basic.adapter;

import android.view.View;

class ReorderDeselectListener implements View.OnClickListener {

  final ReorderItemAdapter owner;
  final ReorderItemAdapter.ReorderViewHolder holder;

  ReorderDeselectListener(ReorderItemAdapter reorderItemAdapter,
      ReorderItemAdapter.ReorderViewHolder holder) {
    this.owner = reorderItemAdapter;
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    holder.removeIcon.setVisibility(View.VISIBLE);
    holder.selectedIcon.setVisibility(View.GONE);
  }
}
