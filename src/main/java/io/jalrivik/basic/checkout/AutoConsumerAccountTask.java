/*
 * Creates the account in three steps. doInBackground posts to the business's automatic-consumer
 * endpoint with no token and no body, and turns any exception into null. onPostExecute then tells
 * three cases apart by type: a SignInResponse, an ErrorResponse whose message is shown, or
 * anything else, which gets the default error.
 */
package io.jalrivik.basic.checkout;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import io.jalrivik.basic.activity.BusinessStoresActivity;
import io.jalrivik.basic.activity.MainActivity;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.response.ErrorResponse;
import io.jalrivik.basic.rest.response.SignInResponse;

/**
 * Creates a consumer account on the backend without a form (businesses with automatic accounts),
 * keeps its session and goes on to the store picker or the main screen.
 */
public class AutoConsumerAccountTask extends AsyncTask<String, Void, Object> {

    private static final String TAG = "AutoConsumerAccountTask";

    private final Activity activity;

    public AutoConsumerAccountTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(String... strings) {
        try {
            String url = String.format("/business/%s/consumers/auto", AppUtils.getBusinessId(activity));
            // The (String) cast on null picks the postObject overload that takes a token string
            // rather than a header map. No token exists before the account does.
            return new RestClient(activity).postObject(url, (String) null, null, SignInResponse.class);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage(), e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result instanceof SignInResponse) {
            SignInResponse response = (SignInResponse) result;
            // The session is saved before the next screen starts, so the token and account are
            // stored when that screen opens. finish() takes this screen off the back stack.
            AppUtils.saveSession(activity, response.getToken(), response.getAccount());
            activity.finish();
            activity.startActivity(new Intent(activity,
                    AppUtils.hasMultipleStores(activity) ? BusinessStoresActivity.class : MainActivity.class));
        } else if (result instanceof ErrorResponse) {
            AppUtils.showMessage(((ErrorResponse) result).getMessage(), activity);
        } else {
            AppUtils.showDefaultError(activity);
        }
    }
}
