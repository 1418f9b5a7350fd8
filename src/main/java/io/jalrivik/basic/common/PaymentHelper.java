/*
 * Checks connectivity, and launches the payment completion screen with the order's transaction id,
 * amount and payment window URL as extras.
 */
package io.jalrivik.basic.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import io.jalrivik.basic.JalrivikApp;
import io.jalrivik.basic.activity.JalrivikPgwPaymentCompleteActivity;

/**
 * Opens a gateway's hosted payment window for an order.
 */
public class PaymentHelper {

    public static boolean isNetworkAvailable() {
        // Uses the application instance rather than a passed context, so callers need no context
        // of their own.
        ConnectivityManager manager = (ConnectivityManager) JalrivikApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // Returns false when there is no active network, or when one exists but is not connected.
        return network != null && network.isConnected();
    }

    /**
     * Without a window URL the window opens empty, and the purchase can only be cancelled.
     */
    public void startPayment(Activity activity, String transactionId, String amount, String paymentUrl) {
        Intent paymentIntent = new Intent(activity, JalrivikPgwPaymentCompleteActivity.class);
        // These extra names are what the receiving screen is given, so renaming one here changes
        // what that screen can find.
        paymentIntent.putExtra("ORDER_TRX_ID_INTENT", transactionId);
        paymentIntent.putExtra("ORDER_AMOUNT_INTENT", amount);
        paymentIntent.putExtra("JALRIVIK_PGW_PAYMENT_WINDOW_URL", paymentUrl);
        activity.startActivity(paymentIntent);
    }
}
