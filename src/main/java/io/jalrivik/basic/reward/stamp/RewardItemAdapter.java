/*
 * Each row is the platform's single-choice list item, showing an item's caption, and a row is
 * checked only when its position equals checkedPosition. A tap records the row's current adapter
 * position, reports that item to the listener, then rebinds every row so the old check clears.
 */
package io.jalrivik.basic.reward.stamp;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import io.jalrivik.basic.rest.domain.rewards.RewardCartItem;

import java.util.List;

/**
 * The reward items of the selection dialog, one of them checked; a tap checks it and tells the
 * listener.
 */
class RewardItemAdapter extends RecyclerView.Adapter<RewardItemAdapter.RewardItemHolder> {
    private final List<RewardCartItem> items;
    private final OnRewardItemSelectedListener listener;
    /**
     * -1 means nothing is checked yet, so every row binds unchecked until the first tap.
     */
    private int checkedPosition = -1;

    RewardItemAdapter(List<RewardCartItem> items, OnRewardItemSelectedListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RewardItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RewardItemHolder((CheckedTextView) LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_single_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(RewardItemHolder holder, int position) {
        holder.text.setText(items.get(position).getCaption());
        holder.text.setChecked(position == checkedPosition);
        holder.text.setOnClickListener(v -> {
            // Uses getAdapterPosition rather than the bound position, because the position
            // captured at bind time can go stale once the list shifts.
            checkedPosition = holder.getAdapterPosition();
            listener.onRewardItemSelected(items.get(checkedPosition));
            // A full refresh is needed because the previously checked row changes too.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class RewardItemHolder extends RecyclerView.ViewHolder {
        final CheckedTextView text;

        RewardItemHolder(CheckedTextView text) {
            super(text);
            this.text = text;
        }
    }
}
