/*
 * Feeds a list view with one row per dine-in area, showing the area name and its seat limit
 * formatted into a string resource. Rows are reused through convertView. The selected area is
 * fixed at construction and compared by exact name to colour each row's text.
 */
package io.jalrivik.basic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.jalrivik.basic.util.helper.CheckoutDineInSizeSelectionFormat;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.util.List;

/**
 * Rows of dine-in areas with their seat limit; the area named as selected is highlighted.
 */
public class AreaListAdapter extends BaseAdapter {

    private final Context context;
    private final List<CheckoutDineInSizeSelectionFormat> areas;
    private final String selectedArea;

    public AreaListAdapter(Context context, List<CheckoutDineInSizeSelectionFormat> areas, String selectedArea) {
        this.context = context;
        this.areas = areas;
        this.selectedArea = selectedArea;
    }

    @Override
    public int getCount() {
        return areas.size();
    }

    @Override
    public CheckoutDineInSizeSelectionFormat getItem(int position) {
        return areas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions; the areas carry no stable id of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; every text and colour below is set again, so nothing
        // from its earlier area remains.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.checkout_dine_in_area_item, parent, false);
        CheckoutDineInSizeSelectionFormat area = getItem(position);
        TextView areaName = view.findViewById(R.id.areaName);
        TextView areaSeats = view.findViewById(R.id.areaSeats);
        areaName.setText(area.getAreaName());
        areaSeats.setText(String.format(context.getString(R.string.checkout_reservation_area_seats), area.getMaximumAllowedSeats()));
        // The match is exact and case-sensitive. A null selectedArea matches no row and leaves
        // every name grey, and each area name must be non-null.
        areaName.setTextColor(context.getResources().getColor(area.getAreaName().equals(selectedArea) ? R.color.theme_main_color : R.color.darker_grey));
        return view;
    }
}
