package io.jalrivik.basic.checkout2;

import android.util.Log;
import android.widget.EditText;

import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.common.listener.TipSelectListener;

/**
 * Handles a preset tip percentage. It computes the amount from the subtotal, keeps it and the preset's
 * index on the summary fragment, and shows it in the tip field.
 */
class TipPercentageSelectListener implements TipSelectListener {
    final TipDialogClickListener tipHandler;
    final double subTotal;
    final EditText tipEdit;

    TipPercentageSelectListener(TipDialogClickListener tipHandler, double subTotal, EditText tipEdit) {
        this.tipHandler = tipHandler;
        this.subTotal = subTotal;
        this.tipEdit = tipEdit;
    }

    @Override
    public void onTipSelected(Double tipPercentage, int index) {
        Log.d("OrderSummaryFragment","Tip amount percentage   "+ tipPercentage);
        // This is a percentage of the subtotal. For example, a subtotal of 80 at 15 gives 12.0,
        // which is held in pendingTipAmount until it is confirmed.
        tipHandler.summaryFragment.pendingTipAmount = (subTotal / 100) * tipPercentage;
        tipHandler.summaryFragment.pendingTipIndex = index;
        tipEdit.setText(AppUtils.withCurrency(tipHandler.summaryFragment.activity, AppUtils.formatPrice(String.valueOf(tipHandler.summaryFragment.pendingTipAmount))));


    }
}
