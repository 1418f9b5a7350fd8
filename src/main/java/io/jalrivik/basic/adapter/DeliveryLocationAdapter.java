/*
 * Adapts a list of dropdown options to text rows, each inflated from one item layout. The value
 * fixed at construction decides which row's text takes the theme colour. Rows are recycled through
 * convertView.
 */
package io.jalrivik.basic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.jalrivik.basic.rest.domain.DynamicUiDropdown;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.util.List;

/**
 * The options of a dynamic dropdown field; the current value is highlighted.
 */
public class DeliveryLocationAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private final List<DynamicUiDropdown> options;
    private final String currentValue;

    public DeliveryLocationAdapter(Context context, LayoutInflater inflater, List<DynamicUiDropdown> options, String currentValue) {
        this.context = context;
        this.inflater = inflater;
        this.options = options;
        this.currentValue = currentValue;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public DynamicUiDropdown getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast relies on the item layout's root being a TextView; recycled views come from the
        // same layout.
        TextView view = (TextView) (convertView != null ? convertView
                : inflater.inflate(R.layout.checkout_delivery_location_item, parent, false));
        String value = getItem(position).getValue();
        view.setText(value);
        // Matching is exact and case-sensitive: with currentValue "Gate 2", only that row is
        // theme-coloured and "gate 2" stays grey. Option values must be non-null.
        view.setTextColor(context.getResources().getColor(value.equals(currentValue) ? R.color.theme_main_color : R.color.darker_grey));
        return view;
    }
}
