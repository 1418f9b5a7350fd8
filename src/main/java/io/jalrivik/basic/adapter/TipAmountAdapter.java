/*
 * Shows tip percentages as labels and colors the one at selectedIndex with the theme color and the
 * rest dark grey. Each view holder gets one TipPercentageClickListener, set on both its root and
 * its text view. That listener updates selectedIndex, tells the TipSelectListener and rebinds
 * every row so the highlight moves.
 */
package io.jalrivik.basic.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.jalrivik.basic.common.listener.TipSelectListener;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.text.DecimalFormat;
import java.util.List;

public class TipAmountAdapter extends RecyclerView.Adapter<TipAmountAdapter.TipViewHolder> {

    List<Double> tips;

    TipSelectListener listener;

    private Activity activity;

    /**
     * -1 means no tip is highlighted. The constructor's value replaces it, and the click listener
     * writes it directly.
     */
    public int selectedIndex = -1;

    public TipAmountAdapter(List<Double> tips, Activity activity, int selectedIndex, TipSelectListener listener) {

        this.tips = tips;
        this.activity = activity;
        this.listener = listener;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void onBindViewHolder(final TipViewHolder holder, int position) {

        // "0.#" keeps at most one decimal and drops a trailing zero. For example, 15.0 shows as
        // "15%" and 12.5 as "12.5%".
        DecimalFormat df = new DecimalFormat("0.#");

        String tip = df.format(tips.get(position));

        holder.percentageText.setText(tip + "%");

        if (position == selectedIndex) {
            holder.percentageText.setBackgroundColor(activity.getResources().getColor(R.color.theme_main_color));
        } else {
            holder.percentageText.setBackgroundColor(activity.getResources().getColor(R.color.darker_grey));
        }
    }

    @Override
    public int getItemCount() {

        // A null list counts as zero rows.
        return tips != null ? tips.size() : 0;
    }

    @Override
    public TipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated without a parent and with no params set, so the root's XML layout params are
        // dropped and the layout manager's defaults apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.checkout_screen_tip_amount_item, null);

        return new TipViewHolder(view);
    }

    public class TipViewHolder extends RecyclerView.ViewHolder {

        private TextView percentageText;

        public TipViewHolder(final View itemView) {

            super(itemView);

            percentageText = itemView.findViewById(R.id.tipPercentageTxt);

            // One listener serves both views, so a tap on the text or on the rest of the cell
            // selects the same way.
            TipPercentageClickListener listener = new TipPercentageClickListener(this, TipAmountAdapter.this);

            itemView.setOnClickListener(listener);

            percentageText.setOnClickListener(listener);
        }
    }

}
