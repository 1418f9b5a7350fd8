/*
 * Lists a product's add-ons on the product detail screen, one row each, and shows what the cart
 * already holds for each one. getView reads the current cart add-ons from the hosting
 * ProductDetailActivity, so the context passed in must be that activity. Rows appear only after
 * setProduct supplies a product that reports itself valid; until then getCount returns zero. An
 * add-on with more than one type gets a change button, a summary of the chosen names and their
 * summed price. An add-on with a single type gets a checked or unchecked mark and its one price.
 */
package io.jalrivik.basic.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.jalrivik.basic.activity.ProductDetailActivity;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.rest.domain.cache.ProductAddOnCache;
import io.jalrivik.basic.rest.domain.cache.ProductCache;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.dao.CartItemAddon;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.util.ArrayList;
import java.util.List;

public class AddonSelectAdapter extends BaseAdapter {

    /**
     * Add-on definitions in display order; a row's position indexes straight into this list, and
     * its item id is that same position.
     */
    List<ProductAddOnCache> addOns;
    Context context;
    private ProductCache product;
    LayoutInflater inflater;

    public AddonSelectAdapter(Context context, List<ProductAddOnCache> productAddOns) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.addOns = productAddOns;
    }

    public void setProduct(ProductCache productCache) {
        this.product = productCache;
    }

    /**
     * Gating on the product keeps the list empty while no product is set or it no longer reports
     * itself valid, even when addOns holds entries.
     */
    public int getCount() {
        if (product != null && product.isValid()) {
            return addOns.size();
        } else {
            return 0;
        }
    }

    public ProductAddOnCache getItem(int position) {
        return addOns.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View v, ViewGroup vg) {
        if (v == null) {

            v = this.inflater.inflate(R.layout.add_2_cart_addon_select, vg, false);
        }
        // Throws ClassCastException if the adapter was built with any other kind of Context.
        ProductDetailActivity activity = (ProductDetailActivity) context;
        Resources resources = v.getResources();

        final ProductAddOnCache addOn = getItem(position);
        List<CartItemAddon> existingAddOns = new ArrayList<>();
        TextView add2CartAddOnTitle = v.findViewById(R.id.add2CartAddOnTitle);
        TextView add2CartCurrentAddOnName = v.findViewById(R.id.add2CartCurrentAddOnName);
        TextView add2CartCurrentAddOnPrice = v.findViewById(R.id.add2CartCurrentAddOnPrice);
        if (BusinessHelper.OrderHeadConfigs.isProductDetailPagePriceDisabled(context)) {
            add2CartCurrentAddOnPrice.setVisibility(View.GONE);
        }
        LinearLayout add2CartChangeAddOnBtn = v.findViewById(R.id.add2CartChangeAddOnBtn);
        LinearLayout add2CartSingleAddOnChecks = v.findViewById(R.id.add2CartSingleAddOnChecks);
        LinearLayout selectedAddOnWrapper = v.findViewById(R.id.selectedAddOnWrapper);
        LinearLayout requiredLayoutWrapper = v.findViewById(R.id.requiredLayoutWrapper);

        // Reset on every bind, because the empty multi-type branch hides this wrapper and a
        // recycled row would otherwise stay hidden.
        selectedAddOnWrapper.setVisibility(View.VISIBLE);
        String addonTitle = resources.getString(R.string.product_screen_add2cart_type_choose_prefix);
        addonTitle = String.format(addonTitle, addOn.getName());
        add2CartAddOnTitle.setText(addonTitle);
        boolean isAddOnSelected = false;
        // Cart add-ons are tied to this row by an exact, case-sensitive match of their label with
        // the add-on name. Every match is kept, so several chosen types are summed below.
        for (CartItemAddon addOnItem : activity.getCartAddons()) {
            if (addOnItem.getLabel().equals(addOn.getName())) {
                existingAddOns.add(addOnItem);
                isAddOnSelected = true;
            }
        }

        // More than one type means several choices, handled through the change button. The
        // single-type branch instead expects at least one type that has at least one sub-type.
        if (addOn.getTypes().size() > 1) {
            add2CartChangeAddOnBtn.setVisibility(View.VISIBLE);
            add2CartSingleAddOnChecks.setVisibility(View.GONE);
            double addOnPrice = 0;
            String addonNameText = "";
            // Builds " name," for each selection and adds the sub-type in brackets unless it is
            // "[x1]". For example, Cheese with "[x1]" at 1.5 and Sauce with Large at 2.0 give "
            // Cheese, Sauce (Large)," and a price of 3.5.
            for (CartItemAddon each : existingAddOns) {
                addOnPrice += each.getPrice();
                if (each.getSubTypeName().equalsIgnoreCase("[x1]")) {
                    addonNameText += String.format(" %s,", each.getName());
                } else {
                    addonNameText += String.format(" %s (%s),", each.getName(), each.getSubTypeName());
                }
            }
            // The double sum goes through String.valueOf before formatting, so 3.5 is passed on as
            // "3.5".
            String formattedPrice = AppUtils.formatPrice(String.valueOf(addOnPrice));
            add2CartCurrentAddOnPrice.setText("+ " + AppUtils.withCurrency(context, formattedPrice));
            // A single "[x1]" selection shows its name alone; any other selections show the list.
            if (existingAddOns.size() == 1 && existingAddOns.get(0).getSubTypeName().equals("[x1]")) {
                add2CartCurrentAddOnName.setText(existingAddOns.get(0).getName());
            } else if (!existingAddOns.isEmpty()) {
                //remove trailing comma
                add2CartCurrentAddOnName.setText(addonNameText.substring(0, addonNameText.length() - 1));
            } else {
                // With nothing chosen the summary is hidden. A required add-on (minimum of one or
                // more) shows the required notice and returns early, skipping the GONE below.
                selectedAddOnWrapper.setVisibility(View.GONE);
                if (addOn.getMinSelectionsRequired() >= 1) {
                    requiredLayoutWrapper.setVisibility(View.VISIBLE);
                    return v;
                }
            }
            // Reached by every other multi-type path, and clears a notice that a recycled row may
            // still show.
            requiredLayoutWrapper.setVisibility(View.GONE);
        } else {
            ImageView add2CartSingleAddonChecked = v.findViewById(R.id.add2CartSingleAddonChecked);
            // The single price is always read from the first type's first sub-type.
            String addOnSubPrice = AppUtils.formatPrice(String.valueOf(addOn.getTypes().get(0).getSubTypes().get(0).getPrice().getAmount()));
            add2CartCurrentAddOnName.setText(String.format(resources.getString(R.string.product_screen_add2cart_addon_single_price), AppUtils.withCurrency(context, addOnSubPrice)));
            add2CartCurrentAddOnPrice.setText("+ " + AppUtils.withCurrency(context, "0.00"));
            add2CartChangeAddOnBtn.setVisibility(View.GONE);
            add2CartSingleAddOnChecks.setVisibility(View.VISIBLE);
            requiredLayoutWrapper.setVisibility(View.GONE);
            ImageView add2CartSingleAddonUnchecked = v.findViewById(R.id.add2CartSingleAddonUnchecked);
            String singleAddOnPrice = AppUtils.withCurrency(context,
                    AppUtils.formatPrice(String.valueOf(addOn.getTypes().get(0).getSubTypes().get(0).getPrice().getAmount())));
            add2CartCurrentAddOnName.setText(String.format(resources.getString(R.string.product_screen_add2cart_addon_single_price), singleAddOnPrice));

            // Checked when any cart add-on matched this add-on's name; the price line then shows
            // the single price instead of zero.
            if (isAddOnSelected) {
                add2CartSingleAddonChecked.setVisibility(View.VISIBLE);
                add2CartSingleAddonUnchecked.setVisibility(View.GONE);
                add2CartCurrentAddOnPrice.setText("+ " + singleAddOnPrice);
            } else {
                add2CartSingleAddonUnchecked.setVisibility(View.VISIBLE);
                add2CartSingleAddonChecked.setVisibility(View.GONE);
                add2CartCurrentAddOnPrice.setText("+ " + AppUtils.withCurrency(context, "0.00"));
            }
        }
        return v;
    }
}
