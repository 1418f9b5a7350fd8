/*
 * Only dismisses the dialog it was built with; the activity reference is kept but not touched.
 */
package io.jalrivik.basic.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the share dialog.
 */
class ShareDialogCloseListener implements View.OnClickListener {

    final ProductDetailActivity activity;
    final AlertDialog dialog;

    ShareDialogCloseListener(final ProductDetailActivity activity, final AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
