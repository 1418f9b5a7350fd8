package io.jalrivik.basic.reward.stamp;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the given dialog on any tap of the view it is set on.
 */
class DismissDialogListener implements View.OnClickListener{

    final StampCardAdapter outer;
    final Dialog dialog;

    DismissDialogListener(StampCardAdapter outer, Dialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
