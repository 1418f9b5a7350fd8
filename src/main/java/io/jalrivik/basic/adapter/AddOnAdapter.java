/*
 * Backs a dialog list of product add-on subtypes, one row per entry in the given list, and marks
 * the row whose SKU equals the current selected SKU. Rows are reused through convertView, so each
 * getView call fills the name and price and switches between the selected and unselected images.
 * Callers change the mark through setSelectedSku. The new mark appears only after the list is
 * rebound, for example by BaseAdapter's notifyDataSetChanged.
 */
package io.jalrivik.basic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.rest.domain.cache.ProductAddOnSubTypeCache;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.util.List;

public class AddOnAdapter extends BaseAdapter {

    Context context;
    List<ProductAddOnSubTypeCache> addOns;
    LayoutInflater inflater;
    /**
     * SKU that each add-on's SKU is compared against. A null value marks no row, because equals
     * with a null argument returns false.
     */
    String selectedSku;

    public AddOnAdapter(Context context, List<ProductAddOnSubTypeCache> addOns, String selectedSku) {

        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.addOns = addOns;
        this.selectedSku = selectedSku;
    }

    public void setSelectedSku(String sku) {
        this.selectedSku = sku;
    }

    @Override
    public int getCount() {
        return addOns.size();
    }

    @Override
    public ProductAddOnSubTypeCache getItem(int position) {
        return addOns.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot in the list, not a particular
        // add-on.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflation happens only when no recycled row is offered. A reused row still carries the
        // previous item's state, which is why every view below is set on each call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.add_2_cart_addon_dialog_item, parent, false);
        }

        ProductAddOnSubTypeCache addOn = getItem(position);

        TextView name = convertView.findViewById(R.id.addonTypeName);
        TextView price = convertView.findViewById(R.id.addonTypePrice);

        // The price view is hidden on every row, although its text is still filled in below.
        price.setVisibility(View.GONE);

        ImageView selected = convertView.findViewById(R.id.addonSelected);
        ImageView unselected = convertView.findViewById(R.id.addonUnselected);

        name.setText(addOn.getName());

        // The amount is turned into a string before AppUtils.formatPrice formats it, and
        // AppUtils.withCurrency then adds the currency for this context.
        String formattedPrice = AppUtils.formatPrice(String.valueOf(addOn.getPrice().getAmount()));

        price.setText(AppUtils.withCurrency(context, formattedPrice));

        // Both images are set in each branch, so a recycled row never shows both marks or neither.
        if (addOn.getSku().equals(selectedSku)) {
            selected.setVisibility(View.VISIBLE);
            unselected.setVisibility(View.GONE);
        } else {
            selected.setVisibility(View.GONE);
            unselected.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

}
