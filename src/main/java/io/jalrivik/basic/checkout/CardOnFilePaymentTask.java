/*
 * Runs one stored-card charge across the AsyncTask steps. onPreExecute shows the progress layout
 * and the total text, doInBackground posts the request with the user's auth token to the gateway's
 * card-on-file endpoint, and onPostExecute hides the progress and writes the outcome into the same
 * status view. A network failure passes from the background to the UI thread as the caught
 * IOException itself, so the result's type alone decides the message.
 */
package io.jalrivik.basic.checkout;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.request.CardOnFileRequest;
import io.jalrivik.basic.rest.response.ErrorResponse;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.io.IOException;

/**
 * Charges the amount to a stored card through the card's gateway, showing the total while it runs
 * and the outcome in the status text.
 */
@Deprecated
public class CardOnFilePaymentTask extends AsyncTask<String, Activity, Object> {

    private final Activity activity;
    private final CardOnFileRequest request;
    private final String amountText;
    private final String totalText;
    private final LinearLayout progressLayout;
    private final TextView statusText;
    private final String gatewayProviderId;

    public CardOnFilePaymentTask(Activity activity, CardOnFileRequest request, String amountText, String totalText,
                                 LinearLayout progressLayout, TextView statusText, String gatewayProviderId) {
        this.activity = activity;
        this.request = request;
        this.amountText = amountText;
        this.totalText = totalText;
        this.progressLayout = progressLayout;
        this.statusText = statusText;
        this.gatewayProviderId = gatewayProviderId;
    }

    @Override
    protected void onPreExecute() {
        progressLayout.setVisibility(View.VISIBLE);
        statusText.setText(totalText);
    }

    @Override
    protected Object doInBackground(String... params) {
        try {
            // The gateway provider id fills the path segment and the amount text goes into the
            // query string as given. Object.class is requested, so the answer's body is not mapped
            // to any payment type.
            return new RestClient(activity).postObject(String.format("/business/%s/payments/%s/card-on-file?amount=%s",
                    AppUtils.getBusinessId(activity), gatewayProviderId, amountText),
                    AppUtils.getAuthToken(activity), request, Object.class);
        } catch (IOException e) {
            Log.e("CardOnFilePaymentTask", "Error occurred while paying with a stored card", e);
            // Returning the exception rather than null lets onPostExecute tell a network failure
            // apart and show the network message.
            return e;
        }
    }

    @Override
    protected void onPostExecute(Object response) {
        progressLayout.setVisibility(View.GONE);
        if (response instanceof ErrorResponse) {
            statusText.setText(((ErrorResponse) response).getMessage());
        } else if (response instanceof IOException) {
            statusText.setText(R.string.error_network);
        } else {
            // Any result that is neither an ErrorResponse nor an IOException takes this branch;
            // the body is not inspected.
            statusText.setText(R.string.checkout_payment_complete);
        }
    }
}
