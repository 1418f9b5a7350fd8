/*
 * Unlike the Done listener it checks no minimum, so the chooser closes with whatever is selected,
 * even too few.
 */
package io.jalrivik.basic.activity;

import android.app.AlertDialog;
import android.view.View;

import io.jalrivik.basic.rest.domain.cache.ProductAddOnCache;

/**
 * Closes an add-on's type chooser and redraws the add-on rows with what was chosen.
 */
class AddonDialogCloseListener implements View.OnClickListener {

    final ProductDetailActivity activity;
    final ProductAddOnCache addon;
    final AlertDialog dialog;

    AddonDialogCloseListener(ProductDetailActivity activity, ProductAddOnCache addon, AlertDialog dialog) {
        this.activity = activity;
        this.addon = addon;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The rows are redrawn before dismissing so they show the selections made in the chooser.
        activity.addonListAdapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
