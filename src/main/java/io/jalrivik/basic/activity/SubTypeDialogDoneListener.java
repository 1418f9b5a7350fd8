/*
 * Does the same work as SubTypeDialogCloseListener; only the button it is attached to differs.
 */
package io.jalrivik.basic.activity;

import android.app.AlertDialog;
import android.view.View;

import io.jalrivik.basic.adapter.AddonTypeAdapter;

/**
 * Confirms a sub-type chooser: the pick is already applied, so the chooser closes and the type
 * list under it is redrawn.
 */
class SubTypeDialogDoneListener implements View.OnClickListener {

    final ProductDetailActivity activity;
    final AddonTypeAdapter addonTypeAdapter;
    final AlertDialog dialog;

    SubTypeDialogDoneListener(ProductDetailActivity activity, AddonTypeAdapter addonTypeAdapter, AlertDialog dialog) {
        this.activity = activity;
        this.addonTypeAdapter = addonTypeAdapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The adapter is notified before the dismiss, so the list is redrawn with the applied pick
        // when the chooser disappears.
        addonTypeAdapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
