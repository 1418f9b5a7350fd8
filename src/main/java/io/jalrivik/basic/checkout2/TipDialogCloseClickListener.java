package io.jalrivik.basic.checkout2;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the tip dialog without confirming. The pending amount stays in pendingTipAmount and no checkout
 * is submitted.
 */
class TipDialogCloseClickListener implements View.OnClickListener {
    final TipDialogClickListener handler;
    final AlertDialog dialog;

    TipDialogCloseClickListener(TipDialogClickListener handler, AlertDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
