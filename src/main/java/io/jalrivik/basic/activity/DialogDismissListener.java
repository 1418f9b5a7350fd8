package io.jalrivik.basic.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Click handler whose only effect is dismissing the dialog passed to its constructor.
 */
class DialogDismissListener implements View.OnClickListener {
    final io.jalrivik.basic.activity.ProductDetailActivity ProductScreen;
    final AlertDialog dialog;

    DialogDismissListener(io.jalrivik.basic.activity.ProductDetailActivity productScreen, AlertDialog dialog) {
        this.ProductScreen = productScreen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
