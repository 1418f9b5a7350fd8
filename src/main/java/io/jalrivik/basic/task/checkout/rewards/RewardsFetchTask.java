/*
 * Background GET of the rewards list for the given business, with the token as authorization. The
 * result goes to a callback on the UI thread. Unlike the stamp tasks, the business id is supplied
 * by the caller rather than read from stored settings.
 */
package io.jalrivik.basic.task.checkout.rewards;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import io.jalrivik.basic.checkout.TaskCallback;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.response.RewardsResponse;

/**
 * Fetches the user's rewards (stamp cards of each campaign). The callback gets the
 * RewardsResponse, the ErrorResponse, or null when the request failed.
 */
public class RewardsFetchTask extends AsyncTask<String, Void, Object> {
    private final Activity activity;
    private final String authToken;
    private final String businessId;
    private final TaskCallback callback;

    public RewardsFetchTask(Activity activity, String authToken, String businessId, TaskCallback callback) {
        this.activity = activity;
        this.authToken = authToken;
        this.businessId = businessId;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(String... params) {
        try {
            // The path is built by plain concatenation, so a null businessId yields a
            // "/business/null/rewards" request.
            return new RestClient(activity).getObjectWithAuthorization("/business/" + businessId + "/rewards", authToken, RewardsResponse.class);
        } catch (Exception e) {
            Log.d("RewardsFetchTask", e.getMessage(), e);
            // A thrown failure reaches the callback as null.
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        callback.onTaskCompleted(result);
    }
}
