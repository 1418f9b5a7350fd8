/*
 * Attached to the share dialog's Facebook button; the sharing itself happens in
 * ProductDetailActivity.
 */
package io.jalrivik.basic.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Shares the product through Facebook's share dialog, then closes the share dialog.
 */
class FacebookShareListener implements View.OnClickListener {

    final ProductDetailActivity activity;
    final AlertDialog dialog;

    FacebookShareListener(final ProductDetailActivity activity, final AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Sharing starts before the dialog closes, and the dialog closes whatever the share does.
        activity.shareOnFacebook();
        dialog.dismiss();
    }
}
