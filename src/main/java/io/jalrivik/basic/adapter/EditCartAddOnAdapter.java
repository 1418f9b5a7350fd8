/*
 * Shows a fixed list of add-on items in the edit-cart dialog, one row each with a name and a
 * price; every row maps to the list entry at its position.
 */
package io.jalrivik.basic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.util.List;

public class EditCartAddOnAdapter extends BaseAdapter {
    List<AddOnItem> items;
    Context context;
    LayoutInflater inflater;

    public EditCartAddOnAdapter(Context context, List<AddOnItem> items) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public AddOnItem getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the given row view when there is one; both fields are set on every bind, so no
     * earlier row's text survives.
     */
    public View getView(int position, View v, ViewGroup vg) {
        if (v == null) {

            v = this.inflater.inflate(R.layout.edit_cart_item_dialog_box_addon_single, vg, false);
        }

        AddOnItem addOnItem = getItem(position);
        TextView addOnName = v.findViewById(R.id.editCartAddOnName);
        TextView addOnPrice = v.findViewById(R.id.editCartAddOnPrice);

        addOnName.setText(addOnItem.getName());
        // The price becomes text through String.valueOf, then is formatted and given the currency,
        // the same chain the other add-on adapters use.
        addOnPrice.setText(AppUtils.withCurrency(context, AppUtils.formatPrice(String.valueOf(addOnItem.getPrice()))));


        return v;
    }
}
