/*
 * Posts the verification request without an auth token and reacts to the result by its type on the
 * UI thread. On a MobileNumberVerificationResponse, the number from the request is wrapped in a
 * NumberStatus marked PENDING_VERIFICATION and stored as JSON through AppUtils, and then the
 * activity opens its verification screen; the response's content is not read. An ErrorResponse
 * shows its message. Null, which stands for any exception in the background, shows the default
 * error.
 */
package io.jalrivik.basic.checkout;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;

import io.jalrivik.basic.activity.StarterActivity;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.domain.NumberStatus;
import io.jalrivik.basic.rest.request.NumberVerificationRequest;
import io.jalrivik.basic.rest.response.ErrorResponse;
import io.jalrivik.basic.rest.response.MobileNumberVerificationResponse;

/**
 * Asks the backend to send a verification code to the number given at the mobile-number-first
 * start. Once sent, the number is kept as pending verification and the code screen opens.
 */
public class NumberVerificationTask extends AsyncTask<String, Void, Object> {

    private static final String TAG = "NumberVerificationTask";

    private final NumberVerificationRequest request;
    private final StarterActivity activity;

    public NumberVerificationTask(NumberVerificationRequest request, StarterActivity activity) {
        this.request = request;
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(String... strings) {
        try {
            String url = String.format("/business/%s/number/verification", AppUtils.getBusinessId(activity));
            return new RestClient(activity).postObject(url, (String) null, request, MobileNumberVerificationResponse.class);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage(), e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result instanceof MobileNumberVerificationResponse) {
            NumberStatus status = new NumberStatus();
            // The number is taken from the request, not the response, so what is stored is exactly
            // what was sent.
            status.setMobileNumber(request.getMobileNumber());
            status.setStatus(NumberStatus.Status.PENDING_VERIFICATION);
            AppUtils.saveNumberStatus(activity, new Gson().toJson(status));
            activity.openAccessVerification();
        } else if (result instanceof ErrorResponse) {
            AppUtils.showMessage(((ErrorResponse) result).getMessage(), activity);
        } else {
            AppUtils.showDefaultError(activity);
        }
    }
}
