/*
 * Opens the tip dialog from the order summary. It shows the cart total as the subtotal, prefills
 * the tip field with the last confirmed tip, and offers preset percentages through
 * TipAmountAdapter. The other tip classes share state through this listener's summaryFragment.
 * Presets and typing set pendingTipAmount and pendingTipIndex, confirm copies them to the
 * confirmed fields and resubmits, and close only dismisses. A new dialog and new listeners are
 * built on each tap.
 */
package io.jalrivik.basic.checkout2;

import android.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.jalrivik.basic.adapter.TipAmountAdapter;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.util.Arrays;

class TipDialogClickListener implements View.OnClickListener {
    final OrderSummaryFragment summaryFragment;

    TipDialogClickListener(OrderSummaryFragment summaryFragment) {
        this.summaryFragment = summaryFragment;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(summaryFragment.getActivity());
        View tipAddDialogView = summaryFragment.getActivity().getLayoutInflater().inflate(R.layout.activity_checkout_tip_amount_dialog_box, null);
        // Read once when the dialog opens. Every preset is computed from this value, even if the
        // cart changes while the dialog is open.
        final double subTotal = CartHelper.getTotal(summaryFragment.getContext());
        RecyclerView predefinedTipRecyclerView = (RecyclerView) tipAddDialogView.findViewById(R.id.predefinedTipAmountRecyclerView);
        TextView subTotalView = (TextView) tipAddDialogView.findViewById(R.id.subTotalTxt);
        final EditText tipAmountCalculatedEditTxt = (EditText) tipAddDialogView.findViewById(R.id.tipAmountCalculatedEditTxt);
        Button customTipAmount = (Button) tipAddDialogView.findViewById(R.id.customTipAmountBtn);
        Button confirmButton = (Button) tipAddDialogView.findViewById(R.id.confirmButton);
        LinearLayout closeDailogBtn = (LinearLayout) tipAddDialogView.findViewById(R.id.closeDialogBtn);
        predefinedTipRecyclerView.setLayoutManager(new LinearLayoutManager(summaryFragment.getActivity().getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        subTotalView.setText(AppUtils.withCurrency(summaryFragment.activity, AppUtils.formatPrice(String.valueOf(subTotal))));
        // Prefilled from confirmedTipAmount, which TipConfirmClickListener sets to the last confirmed
        // tip.
        tipAmountCalculatedEditTxt.setText(AppUtils.withCurrency(summaryFragment.activity, AppUtils.formatPrice(String.valueOf(summaryFragment.confirmedTipAmount))));
        // The presets are 0, 10, 15, 18 and 20 percent, and confirmedTipIndex tells the adapter
        // which one was last confirmed. A pick goes to TipPercentageSelectListener, which for a
        // subtotal of 50 at 18 sets the pending tip to 9.0.
        predefinedTipRecyclerView.setAdapter(new TipAmountAdapter(Arrays.asList(0.0, 10.0, 15.0, 18.0, 20.0), summaryFragment.getActivity(), summaryFragment.confirmedTipIndex, new TipPercentageSelectListener(this, subTotal, tipAmountCalculatedEditTxt)));
        dialogBuilder.setView(tipAddDialogView);
        final AlertDialog alertDialog = dialogBuilder.create();
        // Shown before the buttons are wired. The listeners can still get the dialog because it
        // was created first.
        alertDialog.show();
        confirmButton.setOnClickListener(new TipConfirmClickListener(this, alertDialog));
        closeDailogBtn.setOnClickListener(new TipDialogCloseClickListener(this, alertDialog));
        customTipAmount.setOnClickListener(new CustomTipClickListener(this, tipAmountCalculatedEditTxt));
        // Added after the prefill, so the prefilled text is not parsed again. From here on, every
        // change passes through the watcher, including text set by presets and by the custom
        // button, and the amount is re-read as cents.
        tipAmountCalculatedEditTxt.addTextChangedListener(new TipAmountTextWatcher(this, tipAmountCalculatedEditTxt));

    }
}
