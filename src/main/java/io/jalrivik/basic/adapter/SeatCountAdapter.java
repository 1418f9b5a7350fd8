/*
 * RecyclerView adapter over seat-count strings. Each row is a seatCount text whose background is
 * the theme colour when its position equals the selected index and dark grey otherwise. Tapping a
 * row stores its position and redraws every row, so at most one row is highlighted.
 * getSelectedSeatCount turns the stored entry back into a number.
 */
package io.jalrivik.basic.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.util.List;

/**
 * The seat counts an area takes, one tappable number each; the tapped one is highlighted.
 */
public class SeatCountAdapter extends RecyclerView.Adapter<SeatCountAdapter.SeatViewHolder> {

    private final List<String> seats;
    private final Activity activity;
    /**
     * This is a position in seats, not a count; -1 means nothing has been tapped.
     */
    private int selectedIndex = -1;

    public SeatCountAdapter(List<String> seats, Activity activity) {
        this.seats = seats;
        this.activity = activity;
    }

    /**
     * -1 until a count is tapped.
     */
    public int getSelectedSeatCount() {
        // Each entry must be integer text, or parseInt throws. Example: with seats ["2","4","6"],
        // tapping the third row stores index 2, and this returns 6.
        return selectedIndex < 0 ? -1 : Integer.parseInt(seats.get(selectedIndex));
    }

    @Override
    public SeatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SeatViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.checkout_seat_count_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SeatViewHolder holder, int position) {
        holder.seatCount.setText(seats.get(position));
        holder.seatCount.setBackgroundColor(activity.getResources().getColor(position == selectedIndex ? R.color.theme_main_color : R.color.darker_grey));
        // The listener is set again on every bind and reads getAdapterPosition when tapped, so it
        // uses the row's current position and not the one it was bound at.
        holder.seatCount.setOnClickListener(v -> {
            selectedIndex = holder.getAdapterPosition();
            // A full refresh is needed because the row that was highlighted before must also be
            // redrawn in grey.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return seats.size();
    }

    public class SeatViewHolder extends RecyclerView.ViewHolder {
        TextView seatCount;

        public SeatViewHolder(View view) {
            super(view);
            this.seatCount = view.findViewById(R.id.seatCount);
        }
    }
}
