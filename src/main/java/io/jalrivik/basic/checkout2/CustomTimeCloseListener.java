/*
 * Closes the custom time dialog without reading the picker, so this path validates and stores no
 * time.
 */
package io.jalrivik.basic.checkout2;

import android.app.AlertDialog;
import android.view.View;

class CustomTimeCloseListener implements View.OnClickListener {
    private final CustomTimeDialogListener owner;
    private final AlertDialog dialog;

    CustomTimeCloseListener(
        CustomTimeDialogListener owner,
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
