/*
 * Attached to the add-on list of the add-to-cart dialog, it forwards a row tap to the activity
 * together with the dialog and the activity's shared add-on adapter.
 */
package io.jalrivik.basic.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import io.jalrivik.basic.rest.domain.cache.ProductCache;

/**
 * A tap on an add-on row of the add-to-cart dialog. A product that has left the cache closes the
 * screen.
 */
class AddonClickListener implements AdapterView.OnItemClickListener {

    final ProductDetailActivity activity;
    final ProductCache product;
    final Dialog dialog;

    AddonClickListener(ProductDetailActivity activity, ProductCache product, Dialog dialog) {
        this.activity = activity;
        this.product = product;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Checked on every tap, since the cached product can become invalid while the dialog is
        // open. position is then an index into its add-on list.
        if (product.isValid()) {
            activity.showAddonAt(product.getAddOns(), position, view, dialog, activity.addonListAdapter);
        } else {
            activity.showUnavailableAndFinish();
        }
    }
}
