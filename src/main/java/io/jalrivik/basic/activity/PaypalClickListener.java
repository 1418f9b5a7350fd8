/*
 * Builds a sale for the order summary's cart total in the app's currency, labelled with the app
 * name. It then starts PayPal's PaymentActivity with the shared CheckoutActivity.paypalConfig.
 */
package io.jalrivik.basic.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;

import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.math.BigDecimal;

/**
 * Opens PayPal's payment screen for the total of the bill the summary shows. Its answer comes back to the activity's
 * onActivityResult with request code 1.
 */
class PaypalClickListener implements View.OnClickListener {
    final CheckoutActivity activity;
    final AlertDialog dialog;

    PaypalClickListener(CheckoutActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The payment-method dialog is closed first, so it is gone when control returns from
        // PayPal.
        dialog.dismiss();
        // The total goes double → String → formatPrice → BigDecimal. The formatted text must be a
        // plain number, or the BigDecimal constructor throws NumberFormatException.
        PayPalPayment payment = new PayPalPayment(new BigDecimal(AppUtils.formatPrice(String.valueOf(activity.orderSummary.getCartQuote().getTotalAmount()))),
                AppUtils.getCurrencyCode(activity), activity.getString(R.string.app_name), PayPalPayment.PAYMENT_INTENT_SALE);
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, CheckoutActivity.paypalConfig);
        intent.putExtra(PaymentActivity.EXTRA_PAYMENT, payment);
        activity.startActivityForResult(intent, 1);
    }
}
