/*
 * Done button of an add-on's type chooser, checked against the selections held by the activity.
 */
package io.jalrivik.basic.activity;

import android.app.AlertDialog;
import android.view.View;

import io.jalrivik.basic.rest.domain.cache.ProductAddOnCache;

/**
 * Closes an add-on's type chooser once the add-on has its minimum of selections. Below it, the
 * minimum message is shown and the chooser stays open.
 */
class AddonDialogDoneListener implements View.OnClickListener {

    final ProductDetailActivity activity;
    final ProductAddOnCache addon;
    final AlertDialog dialog;

    AddonDialogDoneListener(ProductDetailActivity activity, ProductAddOnCache addon, AlertDialog dialog) {
        this.activity = activity;
        this.addon = addon;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The activity's current cart add-ons are checked against this add-on's minimum. For
        // example, with a minimum of two and one type chosen, the chooser stays open.
        if (activity.validateAddonMinimum(activity.getCartAddons(), addon)) {
            // Rows are refreshed only when the check passes. A failed check leaves both the rows
            // and the chooser unchanged.
            activity.addonListAdapter.notifyDataSetChanged();
            dialog.dismiss();
        }
    }
}
