/*
 * Closes the AlertDialog given at construction when the view it is set on is clicked; each dialog
 * needs its own listener instance.
 */
package io.jalrivik.basic.reward.stamp;

import android.app.AlertDialog;
import android.view.View;

class DismissAlertClickListener implements View.OnClickListener{

    final StampCardAdapter adapter;
    final AlertDialog dialog;

    DismissAlertClickListener(StampCardAdapter adapter, AlertDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view){
        dialog.dismiss();
    }

}
