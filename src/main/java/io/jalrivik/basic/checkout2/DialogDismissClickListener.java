/*
 * Closes the location dialog when its close icon is tapped, leaving the shown value and the posted
 * notes unchanged.
 */
package io.jalrivik.basic.checkout2;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    private final AdditionalInfoFragment owner;
    private final AlertDialog dialog;

    DialogDismissClickListener(
        AdditionalInfoFragment owner,
        AlertDialog dialog
    ) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
