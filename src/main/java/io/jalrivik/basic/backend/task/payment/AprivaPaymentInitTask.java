/*
 * Background task that posts a gateway's init request for a purchase and acts on the answer on the
 * UI thread. doInBackground builds the path from the business id, transaction id, gateway name and
 * amount, then sends the request body with the auth token. onPostExecute opens the returned
 * payment URL through PaymentHelper, shows the backend's error, or falls back to the default
 * error. The public constructor fixes the gateway to "apriva"; the package constructor lets a
 * subclass name another gateway and pass any body.
 */
package io.jalrivik.basic.backend.task.payment;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import io.jalrivik.basic.activity.CheckoutActivity;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.common.PaymentHelper;
import io.jalrivik.basic.error.ApiException;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.request.AprivaPaymentInitRequest;
import io.jalrivik.basic.rest.response.AprivaInitResponse;
import io.jalrivik.basic.rest.response.ErrorResponse;

import java.io.IOException;

/**
 * Starts an Apriva payment for an order and opens its payment window; other gateways start theirs
 * the same way.
 */
public class AprivaPaymentInitTask extends AsyncTask<String, Activity, Object> {

    private final CheckoutActivity activity;
    private final String transactionId;
    private final String amount;
    /**
     * Typed as Object so that each gateway can send its own body type.
     */
    private final Object request;
    private final String gateway;

    public AprivaPaymentInitTask(CheckoutActivity activity, String transactionId, String amount, AprivaPaymentInitRequest request) {
        this(activity, transactionId, amount, request, "apriva");
    }

    AprivaPaymentInitTask(CheckoutActivity activity, String transactionId, String amount, Object request, String gateway) {
        this.activity = activity;
        this.transactionId = transactionId;
        this.amount = amount;
        this.request = request;
        this.gateway = gateway;
    }

    @Override
    protected Object doInBackground(String... params) {
        try {
            // Example: business "b1", transaction "t9", gateway "apriva" and amount "12.50" give
            // /business/b1/purchases/t9/payments/apriva/init?amount=12.50. The amount goes into
            // the query as it is, with no encoding.
            return new RestClient(activity).postObject(String.format("/business/%s/purchases/%s/payments/%s/init?amount=%s",
                    AppUtils.getBusinessId(activity), transactionId, gateway, amount),
                    AppUtils.getAuthToken(activity), request, AprivaInitResponse.class);
        } catch (IOException e) {
            Log.e("AprivaPaymentInitTask", "Error occurred while initializing the payment", e);
            // null carries the failure to onPostExecute, where it takes the default-error branch.
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object response) {
        // Any result that is neither an init response nor an error response, including null, ends
        // in the default error.
        if (response instanceof AprivaInitResponse) {
            new PaymentHelper().startPayment(activity, transactionId, amount, ((AprivaInitResponse) response).getPaymentUrl());
        } else if (response instanceof ErrorResponse) {
            // The backend's code and message are wrapped with no cause.
            activity.showError(new ApiException(((ErrorResponse) response).getCode(), ((ErrorResponse) response).getMessage(), null));
        } else {
            AppUtils.showDefaultError(activity);
        }
    }
}
