/*
 * Opens the tracking URL with an ACTION_VIEW intent from onPostExecute. doInBackground does no
 * work, so the task only delays the launch until after one background pass.
 */
package io.jalrivik.basic.checkout;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

/**
 * Opens the delivery company's tracking page of an order.
 */
public class OrderTrackingTask extends AsyncTask<String, Void, Void> {

    private final String trackingUrl;
    private final Activity activity;

    public OrderTrackingTask(String transactionId, String deliveryEstimatedTime, String trackingUrl, String totalAmount, Activity activity) {
        this.trackingUrl = trackingUrl;
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(String... args) {
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Uri.parse does not validate the text. If no installed app handles the resulting intent,
        // startActivity throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(trackingUrl)));
    }
}
