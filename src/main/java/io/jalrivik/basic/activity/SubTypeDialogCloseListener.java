/*
 * Behaves exactly like SubTypeDialogDoneListener.
 */
package io.jalrivik.basic.activity;

import android.app.AlertDialog;
import android.view.View;

import io.jalrivik.basic.adapter.AddonTypeAdapter;

/**
 * Closes a sub-type chooser and redraws the type list under it.
 */
class SubTypeDialogCloseListener implements View.OnClickListener {

    final ProductDetailActivity activity;
    final AddonTypeAdapter addonTypeAdapter;
    final AlertDialog dialog;

    SubTypeDialogCloseListener(ProductDetailActivity activity, AddonTypeAdapter addonTypeAdapter, AlertDialog dialog) {
        this.activity = activity;
        this.addonTypeAdapter = addonTypeAdapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The adapter is notified even though nothing is confirmed, so the type list shows
        // whatever the chooser changed before it closed.
        addonTypeAdapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
