/*
 * Has no layout of its own: its only UI is an AlertDialog built from incomplete_payments_dialog.
 * The dialog's message lists the stored incomplete payments, and its close and exit buttons get
 * listeners that are handed this dialog so they can dismiss it.
 */
package io.jalrivik.basic.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

/**
 * Tells the user about payments that were started but not completed: the dialog can be closed,
 * or left for the main screen after the app forgets them.
 */
public class InCompletePaymentsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.incomplete_payments_dialog, null);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        TextView message = (TextView) view.findViewById(R.id.incompletePaymentsMessage);
        // For example, two stored entries A and B are joined as "A, B" and inserted into the
        // formatted message string.
        message.setText(getString(R.string.incomplete_payments_message,
                TextUtils.join(", ", AppUtils.getIncompletePayments(this))));
        view.findViewById(R.id.incompletePaymentsClose).setOnClickListener(new InCompletePaymentsDismissListener(this, dialog));
        view.findViewById(R.id.incompletePaymentsExit).setOnClickListener(new PaymentsExitListener(this, dialog));
        dialog.show();
    }
}
