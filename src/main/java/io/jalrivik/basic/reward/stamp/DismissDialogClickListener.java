package io.jalrivik.basic.reward.stamp;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog it was created with. Nothing else happens on tap.
 */
class DismissDialogClickListener implements View.OnClickListener{

    final StampCardAdapter outer;
    final Dialog dialog;

    DismissDialogClickListener(StampCardAdapter outer, Dialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view){
        dialog.dismiss();
    }

}
