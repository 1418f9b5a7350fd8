/*
 * Reuses the whole payment-window flow of JalrivikPgwPaymentCompleteActivity, reading the window
 * URL from "NMI_PAYMENT_WINDOW_URL" and confirming cancellation with NmiCancelPurchaseListener.
 */
package io.jalrivik.basic.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * NMI's hosted payment window for a placed order.
 */
public class NMIPaymentCompleteActivity extends JalrivikPgwPaymentCompleteActivity {

    @Override
    String windowUrlExtra() {
        return "NMI_PAYMENT_WINDOW_URL";
    }

    @Override
    View.OnClickListener cancelListener(AlertDialog dialog) {
        return new NmiCancelPurchaseListener(this, dialog);
    }
}
