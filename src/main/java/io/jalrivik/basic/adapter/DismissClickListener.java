/*
 * Click handler that does one thing: it dismisses the AlertDialog it was built with.
 */
package io.jalrivik.basic.adapter;

import android.app.AlertDialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final AlertDialog dialog;

    final EditCartItemClickListener host;

    DismissClickListener(EditCartItemClickListener host, AlertDialog dialog) {

        this.host = host;

        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        dialog.dismiss();
    }
}
