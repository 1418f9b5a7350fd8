/*
 * Switches the tip dialog to a custom amount. It resets the pending tip to zero, shows that zero
 * as currency in the amount field, raises the soft keyboard, and puts the cursor at the end.
 */
package io.jalrivik.basic.checkout2;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import io.jalrivik.basic.common.AppUtils;

class CustomTipClickListener implements View.OnClickListener{
    final EditText amountEdit;
    final TipDialogClickListener handler;

    CustomTipClickListener(TipDialogClickListener handler, EditText amountEdit) {
        this.handler = handler;
        this.amountEdit = amountEdit;
    }

    @Override
    public void onClick(View v) {
        amountEdit.requestFocus();
        // Reset before formatting, so the field shows zero rather than the amount of a preset
        // picked earlier.
        handler.summaryFragment.pendingTipAmount = 0;
        amountEdit.setText(AppUtils.withCurrency(handler.summaryFragment.activity, AppUtils.formatPrice(String.valueOf( handler.summaryFragment.pendingTipAmount))));
        InputMethodManager imm = (InputMethodManager) handler.summaryFragment.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(amountEdit,InputMethodManager.SHOW_IMPLICIT);
        // With the cursor at the end, new digits are appended, and TipAmountTextWatcher reads all
        // of them as cents.
        amountEdit.setSelection(amountEdit.getText().length());

    }
}
