/*
 * Click handler that dismisses the alert dialog it was built with when a view is clicked, and also
 * holds a reference to a ProductDetailActivity.
 */
package io.jalrivik.basic.activity;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final ProductDetailActivity activity;
    final AlertDialog dialog;

    DialogDismissListener(ProductDetailActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
