package io.jalrivik.basic.checkout2;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import io.jalrivik.basic.common.AppUtils;

/**
 * Keeps the tip field formatted as currency while the user types. Digits are read as cents, and
 * the value is stored in pendingTipAmount on the summary fragment.
 */
class TipAmountTextWatcher implements TextWatcher {
    final TipDialogClickListener handler;
    final EditText editText;
    String lastText;

    TipAmountTextWatcher(TipDialogClickListener handler, EditText editText) {
        this.handler = handler;
        this.editText = editText;
        this.lastText = "";
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text equal to lastText is what this watcher just wrote, so it is skipped.
        if (!s.toString().equals(lastText)) {
            // The watcher is removed before setText and added back after it, so rewriting the
            // field does not re-enter this method.
            editText.removeTextChangedListener(this);
            // Strips everything but digits (currency symbols, separators); the remaining digits
            // are read as cents, and no digits at all read as zero
            Double parsed = AppUtils.parseAmount(s.toString().replaceAll("[^0-9]", "")) / 100;
           // For example, typing 4 after "$1.23" gives "$1.234". Removing the symbols leaves 1234,
           // which gives 12.34.
           handler.summaryFragment.pendingTipAmount = parsed;
            String formatted = AppUtils.withCurrency(handler.summaryFragment.activity, AppUtils.formatPrice(String.valueOf(parsed)));
            Log.d("OrderSummaryFragment",String.valueOf(parsed));
            Log.d("OrderSummaryFragment","Formatted >>> "+formatted);
            this.lastText = formatted;
            editText.setText(formatted);
            // The caret goes to the end so each new digit shifts the amount one place left.
            editText.setSelection(formatted.length());
            editText.addTextChangedListener(this);

        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
