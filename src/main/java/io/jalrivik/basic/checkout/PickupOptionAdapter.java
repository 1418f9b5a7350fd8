/*
 * Backs a list widget with PickupOptionItem rows. Count and item come straight from the list, the
 * position serves as the id, and getView binds the icon and title into a recycled or newly
 * inflated row.
 */
package io.jalrivik.basic.checkout;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.util.ArrayList;

/**
 * Rows of the pick-up options dialog: each sub-type's icon and title.
 */
public class PickupOptionAdapter extends BaseAdapter {

    private final Activity activity;
    private final ArrayList<PickupOptionItem> options;

    public PickupOptionAdapter(Activity activity, ArrayList<PickupOptionItem> options) {
        this.activity = activity;
        this.options = options;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public PickupOptionItem getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused when the list offers one. Inflating with the parent but false lets
        // the list, not this call, attach the row. The icon text goes through Integer.parseInt, so
        // non-numeric text throws NumberFormatException.
        View view = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.pick_up_option_item, parent, false);
        ((ImageView) view.findViewById(R.id.pickupOptionIcon)).setImageResource(Integer.parseInt(getItem(position).getIcon()));
        ((TextView) view.findViewById(R.id.pickupOptionTitle)).setText(getItem(position).getTitle());
        return view;
    }
}
