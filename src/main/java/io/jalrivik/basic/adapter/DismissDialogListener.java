/*
 * Closes the dialog it was given when clicked; ReorderItemAdapter uses it for the remove dialog's
 * close icon.
 */
package io.jalrivik.basic.adapter;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {

  final ReorderItemAdapter owner;
  final AlertDialog dialog;

  DismissDialogListener(ReorderItemAdapter reorderItemAdapter,
      AlertDialog dialog) {
    this.owner = reorderItemAdapter;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    dialog.dismiss();
  }
}
