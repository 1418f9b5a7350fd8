/*
 * Closes the Dialog given at construction on click; because the field is a plain Dialog, it works
 * for any dialog subtype, including AlertDialog.
 */
package io.jalrivik.basic.reward.stamp;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener{

    final StampCardAdapter adapter;
    final Dialog dialog;

    DismissDialogClickListener(StampCardAdapter adapter, Dialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view){
        dialog.dismiss();
    }

}
