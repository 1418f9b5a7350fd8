/*
 * Handles a tap in an add-on's sub-type list by replacing one entry in the activity's cart add-on
 * list and then refreshing every view that depends on that list. It reads the list from the
 * activity and removes the earlier pick that the new one replaces. It then appends a CartItemAddon
 * built from the add-on, the type and the tapped sub-type, and writes the list back. Finally it
 * refreshes, in this order, the type adapter, the sub-type adapter's selected SKU, the dialog
 * prices and the add-on list adapter.
 */
package io.jalrivik.basic.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import io.jalrivik.basic.adapter.AddOnAdapter;
import io.jalrivik.basic.adapter.AddonSelectAdapter;
import io.jalrivik.basic.adapter.AddonTypeAdapter;
import io.jalrivik.basic.rest.domain.cache.ProductAddOnCache;
import io.jalrivik.basic.rest.domain.cache.ProductAddOnSubTypeCache;
import io.jalrivik.basic.rest.domain.cache.ProductAddOnTypeCache;
import io.jalrivik.basic.util.helper.dao.CartItemAddon;

import java.util.List;

/**
 * A tap on a sub-type in a sub-type chooser. As in selectAddonType, a single-choice add-on's pick
 * replaces any pick of the add-on, another add-on's only the pick of the same type.
 */
class SubTypeItemClickListener implements AdapterView.OnItemClickListener {

    final ProductDetailActivity activity;
    final ProductAddOnTypeCache type;
    final ProductAddOnCache addon;
    final AddOnAdapter subTypeAdapter;
    final AddonTypeAdapter addonTypeAdapter;
    final AddonSelectAdapter addonListAdapter;
    final Dialog addToCartDialog;

    SubTypeItemClickListener(ProductDetailActivity activity, ProductAddOnTypeCache type, ProductAddOnCache addon, AddOnAdapter subTypeAdapter, AddonTypeAdapter addonTypeAdapter, AddonSelectAdapter addonListAdapter, Dialog addToCartDialog) {
        this.activity = activity;
        this.type = type;
        this.addon = addon;
        this.subTypeAdapter = subTypeAdapter;
        this.addonTypeAdapter = addonTypeAdapter;
        this.addonListAdapter = addonListAdapter;
        this.addToCartDialog = addToCartDialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ProductAddOnSubTypeCache subType = subTypeAdapter.getItem(position);
        List<CartItemAddon> addons = activity.getCartAddons();
        // -1 means no earlier pick matches. The loop does not stop at the first hit, so it keeps
        // the last match, and at most one entry is ever removed even if several match.
        int foundIndex = -1;
        for (int i = 0; i < addons.size(); i++) {
            // Every candidate must carry the add-on's name as its label. The type name only
            // matters when more than one selection is allowed. For example, with a maximum of 2
            // and entries (Sauce, Hot) and (Sauce, Mild), a tap under type Mild removes only the
            // Mild entry.
            if (addons.get(i).getLabel().equals(addon.getName())
                    && (addon.getMaxSelectionsAllowed() == 1 || addons.get(i).getName().equals(type.getName()))) {
                foundIndex = i;
            }
        }
        if (foundIndex >= 0) {
            addons.remove(foundIndex);
        }

        CartItemAddon addOnToCart = new CartItemAddon();
        addOnToCart.setLabel(addon.getName());
        addOnToCart.setAddonSku(subType.getSku());
        addOnToCart.setName(type.getName());
        addOnToCart.setSubTypeName(subType.getName());
        // The stored price is the sub-type's plain amount; no promotional price is consulted here.
        addOnToCart.setPrice(subType.getPrice().getAmount());
        addons.add(addOnToCart);
        // The list is written back even though it was edited in place, so the activity's setter
        // runs on every tap.
        activity.setCartAddons(addons);

        activity.updateAddonAdapter(addon, addonTypeAdapter, addons);
        // The tapped SKU is recorded in the adapter before notifyDataSetChanged redraws its rows.
        subTypeAdapter.setSelectedSku(subType.getSku());
        subTypeAdapter.notifyDataSetChanged();
        activity.refreshDialogPrices(addToCartDialog);
        addonListAdapter.notifyDataSetChanged();
    }
}
