/*
 * Empties both mandatory-label collections on the owning listener's adapter and then closes the
 * dialog, so no label state from this dialog stays in the adapter afterwards.
 */
package io.jalrivik.basic.adapter;

import android.app.Dialog;
import android.view.View;

class ClearAndDismissListener implements View.OnClickListener {

    final CallStoreListener owner;
    final Dialog dialog;

    ClearAndDismissListener(CallStoreListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        owner.adapter.filledMandatoryLabels.clear();
        owner.adapter.mandatoryLabels.clear();

        dialog.dismiss();
    }
}
