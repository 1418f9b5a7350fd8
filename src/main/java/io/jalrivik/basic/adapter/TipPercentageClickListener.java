/*
 * Selects the tapped tip. It records the holder's current adapter position as the selected index,
 * reports that tip's value and position to the adapter's listener, and then rebinds every row so
 * only the new choice is highlighted.
 */
package io.jalrivik.basic.adapter;

import android.view.View;

class TipPercentageClickListener implements View.OnClickListener {

    final TipAmountAdapter.TipViewHolder holder;

    final TipAmountAdapter adapter;

    TipPercentageClickListener(TipAmountAdapter.TipViewHolder holder, TipAmountAdapter adapter) {

        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {

        // Stored before the rebind, so onBindViewHolder compares against the new index.
        adapter.selectedIndex = holder.getAdapterPosition();

        adapter.listener.onTipSelected(adapter.tips.get(holder.getAdapterPosition()), holder.getAdapterPosition());

        // The range covers every tip, so the old highlight is cleared in the same pass that draws
        // the new one.
        adapter.notifyItemRangeChanged(0, adapter.tips.size());
    }

}
