/*
 * Loads the gateway page in a JavaScript-enabled WebView and marks the order's transaction id as
 * incomplete. It then watches navigation for a URL containing "/payments/complete", whose status
 * query parameter decides the outcome. "PAID" clears the mark and replaces the task with
 * CheckoutSuccessActivity; any other status hides the page and cancels the order on the backend.
 * Both back and the cancel button go through one confirmation dialog. Subclasses change only the
 * extra that holds the window URL and the listener that confirms cancellation.
 */
package io.jalrivik.basic.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import io.jalrivik.basic.JalrivikApp;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.rest.domain.PaymentMethod;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The gateway's hosted payment window for a placed order. The window ends at the gateway's return
 * address, whose status says whether the order was paid: a paid order goes on to the success
 * screen, anything else cancels the purchase. The user may also cancel it. Until then the payment
 * is kept as incomplete, for the main screen to show.
 */
public class JalrivikPgwPaymentCompleteActivity extends BaseActivity {

    /**
     * Holds the WebView, kept as a View so it can be hidden once the window reports a non-paid
     * status.
     */
    View paymentView;

    TextView statusTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_complete);
        paymentView = findViewById(R.id.paymentView);
        statusTextView = (TextView) findViewById(R.id.paymentStatusText);
        findViewById(R.id.cancelPaymentButton).setOnClickListener(v -> confirmCancel());

        WebView paymentWindow = (WebView) paymentView;
        paymentWindow.getSettings().setJavaScriptEnabled(true);
        paymentWindow.setWebViewClient(new PaymentWindowClient());
        // Without the URL extra nothing is loaded and nothing is marked incomplete, so only
        // cancelling is possible.
        if (getIntent().getStringExtra(windowUrlExtra()) != null) {
            // The mark is set before loading, so a payment abandoned midway is still listed as
            // incomplete.
            AppUtils.setIncompletePayment(this, getIntent().getStringExtra("ORDER_TRX_ID_INTENT"), true);
            paymentWindow.loadUrl(getIntent().getStringExtra(windowUrlExtra()));
        }
    }

    /**
     * Hook that NMIPaymentCompleteActivity and PayCorpPaymentCompleteActivity override to read
     * their own URL extra.
     */
    String windowUrlExtra() {
        return "JALRIVIK_PGW_PAYMENT_WINDOW_URL";
    }

    /**
     * Hook for the confirmation's positive button; NMIPaymentCompleteActivity supplies
     * NmiCancelPurchaseListener instead.
     */
    View.OnClickListener cancelListener(AlertDialog dialog) {
        return new PgwCancelPurchaseListener(this, dialog);
    }

    @Override
    public void onBackPressed() {
        confirmCancel();
    }

    private void confirmCancel() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(R.string.checkout_screen_cancel_purchase_confirm)
                .setPositiveButton(R.string.checkout_screen_cancel_purchase_yes, null)
                .setNegativeButton(R.string.checkout_screen_cancel_purchase_no, null)
                .show();
        // The listener is set after show() because getButton returns null until the dialog is
        // shown. Because it replaces the builder's click handling, the dialog no longer closes by
        // itself, so the listener is handed the dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(cancelListener(dialog));
    }

    private void onPaymentWindowClosed(String status) {
        // Only the exact string "PAID" counts as paid; a missing status is null and takes the
        // cancel branch.
        if ("PAID".equals(status)) {
            AppUtils.setIncompletePayment(this, getIntent().getStringExtra("ORDER_TRX_ID_INTENT"), false);
            Intent successIntent = new Intent(this, CheckoutSuccessActivity.class);
            // All incoming extras, including the transaction id, are carried on to the success
            // screen.
            successIntent.putExtras(getIntent());
            successIntent.putExtra("CHECKOUT_PAYMENT_TYPE", PaymentMethod.PAY_NOW.name());
            // finishAffinity closes this task's activities, so back from the success screen cannot
            // return to checkout or payment.
            finishAffinity();
            startActivity(successIntent);
        } else {
            paymentView.setVisibility(View.GONE);
            statusTextView.setText(getString(R.string.checkout_screen_cancel_purchase));
            cancelPurchase();
        }
    }

    /**
     * Cancels the unpaid order on the backend, then returns to checkout.
     */
    void cancelPurchase() {
        // The mark is cleared before the request, so the payment stops being listed even if the
        // backend call fails.
        AppUtils.setIncompletePayment(this, getIntent().getStringExtra("ORDER_TRX_ID_INTENT"), false);
        JalrivikApp.getInstance().appComponent.checkoutApi().cancelPurchase(getIntent().getStringExtra("ORDER_TRX_ID_INTENT"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::finish, error -> finish());
    }

    private final class PaymentWindowClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // For example, ".../payments/complete?status=PAID" calls
            // onPaymentWindowClosed("PAID"), and returning true stops the WebView from loading
            // that page. Any other URL returns false and loads normally.
            if (url.contains("/payments/complete")) {
                onPaymentWindowClosed(Uri.parse(url).getQueryParameter("status"));
                return true;
            }
            return false;
        }
    }
}
