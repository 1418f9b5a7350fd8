/*
 * Click handler for a dialog button on the product detail screen. It shows a short toast saying
 * the feature is not available yet, then dismisses the given dialog.
 */
package io.jalrivik.basic.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

class UnavailableFeatureToastListener implements View.OnClickListener {

    final ProductDetailActivity activity;
    final AlertDialog dialog;

    UnavailableFeatureToastListener(final ProductDetailActivity activity, final AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(activity.getApplicationContext(),
                "This Feature Not Available Yet",
                Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }
}
