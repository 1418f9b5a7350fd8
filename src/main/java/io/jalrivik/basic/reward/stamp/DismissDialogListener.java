/*
 * Dismisses the Dialog passed at construction when the view it is attached to is clicked; the
 * dialog is fixed for each listener.
 */
package io.jalrivik.basic.reward.stamp;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener{

    final StampCardAdapter adapter;
    final Dialog dialog;

    DismissDialogListener(StampCardAdapter adapter, Dialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
