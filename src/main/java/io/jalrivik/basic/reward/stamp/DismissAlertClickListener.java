package io.jalrivik.basic.reward.stamp;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the AlertDialog it was created with. Nothing else happens on tap.
 */
class DismissAlertClickListener implements View.OnClickListener{

    final StampCardAdapter outer;
    final AlertDialog dialog;

    DismissAlertClickListener(StampCardAdapter outer, AlertDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view){
        dialog.dismiss();
    }

}
