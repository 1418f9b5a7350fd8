/*
 * Captures the cart total on the UI thread in onPreExecute and keeps it in the value field.
 * doInBackground then builds the purchase bundle with the transaction id, that value and the
 * business's currency code, and onPostExecute logs it through Firebase Analytics.
 */
package io.jalrivik.basic.checkout;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.util.helper.CartHelper;

/**
 * Logs a placed order to Google Analytics: its transaction id and the cart's value. The cart is
 * read before the task runs, as the success screen empties it.
 */
public class GoogleAnalyticsTask extends AsyncTask<String, Void, Bundle> {

    private final String transactionId;
    private final Activity activity;
    /**
     * Written only in onPreExecute, which runs before doInBackground reads it; it is 0.0 until
     * then.
     */
    private double value;

    public GoogleAnalyticsTask(String transactionId, Activity activity) {
        this.transactionId = transactionId;
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        value = CartHelper.getTotal(activity);
    }

    @Override
    protected Bundle doInBackground(String... params) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, transactionId);
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, value);
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, AppUtils.getCurrencyCode(activity));
        return bundle;
    }

    @Override
    protected void onPostExecute(Bundle bundle) {
        FirebaseAnalytics.getInstance(activity).logEvent(FirebaseAnalytics.Event.ECOMMERCE_PURCHASE, bundle);
    }
}
