/*
 * Posts the PayPal payment record to the business's paypal purchases path in the background. On
 * the UI thread, a CheckoutResponse is stored on the checkout activity before its success step
 * starts. An error response is shown as an API error, and anything else ends in the default error.
 */
package io.jalrivik.basic.backend.task.payment;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import io.jalrivik.basic.activity.CheckoutActivity;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.error.ApiException;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.request.RecordPayPalPaymentRequest;
import io.jalrivik.basic.rest.response.CheckoutResponse;
import io.jalrivik.basic.rest.response.ErrorResponse;

import java.io.IOException;

/**
 * Records a confirmed PayPal payment with the backend, which places the order it paid for; the
 * success screen follows.
 */
public class PayPalRecordTask extends AsyncTask<String, Activity, Object> {

    private final CheckoutActivity activity;
    private final RecordPayPalPaymentRequest request;

    public PayPalRecordTask(CheckoutActivity activity, RecordPayPalPaymentRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    protected Object doInBackground(String... params) {
        try {
            // The result is kept as Object so onPostExecute can tell a CheckoutResponse from an
            // ErrorResponse.
            return new RestClient(activity).postObject(String.format("/business/%s/purchases/paypal", AppUtils.getBusinessId(activity)),
                    AppUtils.getAuthToken(activity), request, CheckoutResponse.class);
        } catch (IOException e) {
            Log.e("PayPalRecordTask", "Error occurred while recording the PayPal payment", e);
            // null on a network failure leads to the default error below.
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object response) {
        if (response instanceof CheckoutResponse) {
            // The response is stored first, so it is already in place when the success step
            // starts.
            activity.setCheckoutResponse((CheckoutResponse) response);
            activity.startCheckoutSuccess();
        } else if (response instanceof ErrorResponse) {
            // The backend's code and message are shown with no cause attached.
            activity.showError(new ApiException(((ErrorResponse) response).getCode(), ((ErrorResponse) response).getMessage(), null));
        } else {
            AppUtils.showDefaultError(activity);
        }
    }
}
