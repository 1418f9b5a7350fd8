/*
 * Backs a list of order lines: getView reuses or inflates a purchase_entry_item row for each
 * position and fills its name, details, count and price texts from the PurchaseOrderItem there. A
 * line's unit price is its variant price plus the price of every add-on, and the price shown is
 * that sum times the count. A reward line instead carries its details in the name and shows the
 * free text as its price. The list passed in is kept as given and never copied, so every call
 * reads it as it stands at that moment.
 */
package io.jalrivik.basic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.rest.domain.PurchaseOrderItem;
import io.jalrivik.basic.rest.domain.PurchaseOrderItemAddon;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.util.List;

/**
 * The lines of an order: product, variant and add-ons, count and line price; a reward line shows
 * its campaign and products, as free.
 */
public class PurchaseEntriesAdapter extends BaseAdapter {
    private final Context context;
    private final List<PurchaseOrderItem> entries;

    public PurchaseEntriesAdapter(Context context, List<PurchaseOrderItem> entries) {
        this.context = context;
        this.entries = entries;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public PurchaseOrderItem getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it does not follow an entry when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; every text view is set below on each call, so no text
        // from the row's previous entry stays behind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.purchase_entry_item, parent, false);
        }
        PurchaseOrderItem entry = getItem(position);
        // Example: variant price 3.5, add-ons priced 0.5 and 1.0, count 2 gives a unit price of
        // 5.0 and a shown price formatted from "10.0".
        double unitPrice = entry.getVariantPrice();
        // As in the cart, a "[base]" variant is not shown, and an add-on shows its chosen sub-type
        // (its type when that is "[x1]").
        String details = entry.getVariantName() == null || entry.getVariantName().equals("[base]") ? "" : entry.getVariantName();
        // getAddOns must not return null; with an empty list the details are just the variant text
        // and the unit price is the variant price.
        for (PurchaseOrderItemAddon addOn : entry.getAddOns()) {
            unitPrice += addOn.getAddOnPrice();
            // Each later part is joined with ", ": variant "Large" and add-on sub-types "Oat" and
            // "Extra" give "Large, Oat, Extra". getAddOnSubTypeName must not be null, since equals
            // is called on it.
            details += (details.isEmpty() ? "" : ", ")
                    + (addOn.getAddOnSubTypeName().equals("[x1]") ? addOn.getAddOnTypeName() : addOn.getAddOnSubTypeName());
        }
        // A reward line's variant name lists its products as ", a, b", after the campaign title.
        ((TextView) convertView.findViewById(R.id.entryName)).setText(entry.isRedeemable() ? entry.getProductName() + details : entry.getProductName());
        ((TextView) convertView.findViewById(R.id.entryDetails)).setText(entry.isRedeemable() ? "" : details);
        ((TextView) convertView.findViewById(R.id.entryCount)).setText("x" + entry.getCount());
        ((TextView) convertView.findViewById(R.id.entryPrice)).setText(entry.isRedeemable()
                ? context.getString(R.string.purchase_entry_reward_free)
                : AppUtils.withCurrency(context, AppUtils.formatPrice(String.valueOf(unitPrice * entry.getCount()))));
        return convertView;
    }
}
