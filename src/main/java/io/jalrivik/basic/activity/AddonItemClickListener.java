/*
 * Toggles an add-on type from its row in the chooser. It uses the activity's shared
 * addonTypeAdapter both for the tapped item and for the current selections, which are keyed by
 * type name. The activity does the selecting; this listener only picks the branch and then
 * refreshes prices and rows.
 */
package io.jalrivik.basic.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import io.jalrivik.basic.adapter.AddonSelectAdapter;
import io.jalrivik.basic.rest.domain.cache.ProductAddOnCache;
import io.jalrivik.basic.rest.domain.cache.ProductAddOnTypeCache;

/**
 * A tap on a type in an add-on's type chooser. A selected type with one sub-type is deselected;
 * any other type is selected. The dialog prices and add-on rows follow.
 */
class AddonItemClickListener implements AdapterView.OnItemClickListener {

    final ProductDetailActivity activity;
    final ProductAddOnCache addon;
    final View addToCartView;
    final Dialog addToCartDialog;
    final AlertDialog dialog;
    final AddonSelectAdapter addonListAdapter;

    AddonItemClickListener(ProductDetailActivity activity, ProductAddOnCache addon, View addToCartView, Dialog addToCartDialog, AlertDialog dialog, AddonSelectAdapter addonListAdapter) {
        this.activity = activity;
        this.addon = addon;
        this.addToCartView = addToCartView;
        this.addToCartDialog = addToCartDialog;
        this.dialog = dialog;
        this.addonListAdapter = addonListAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ProductAddOnTypeCache type = activity.addonTypeAdapter.getItem(position);
        // Deselecting needs both a single sub-type and an existing selection. A chosen type with
        // one sub-type is turned off, while a type with three sub-types always goes to
        // selectAddonType, even when it is already chosen.
        if (type.getSubTypes().size() == 1 && activity.addonTypeAdapter.getSelections().containsKey(type.getName())) {
            activity.deselectAddon(type, addon, activity.addonTypeAdapter, addToCartView, addToCartDialog, dialog, activity.addonTypeAdapter, addonListAdapter);
        } else {
            activity.selectAddonType(type, addon, addToCartView, addToCartDialog, dialog, activity.addonTypeAdapter, addonListAdapter);
        }
        // Runs after either branch, so the dialog's prices reflect the change before the add-on
        // rows are redrawn.
        activity.refreshDialogPrices(addToCartDialog);
        addonListAdapter.notifyDataSetChanged();
    }
}
