/*
 * Background task that posts a reward reservation request and passes the parsed
 * ReserveStampResponse, or null, to a callback on the UI thread. Arguments passed to execute are
 * ignored. The business id in the path comes from the app's stored settings at run time, not from
 * the request.
 */
package io.jalrivik.basic.task.async.rewards;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import io.jalrivik.basic.checkout.TaskCallback;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.request.ReserveStampRequest;
import io.jalrivik.basic.rest.response.ReserveStampResponse;

/**
 * Reserves the reward of a full stamp card. The callback gets the ReserveStampResponse, the
 * ErrorResponse, or null when the request failed.
 */
public class ReserveStampTask extends AsyncTask<String, Void, Object> {
    private final String authToken;
    private final Activity activity;
    private final ReserveStampRequest request;
    private final TaskCallback callback;

    public ReserveStampTask(String authToken, Activity activity, ReserveStampRequest request, TaskCallback callback) {
        this.authToken = authToken;
        this.activity = activity;
        this.request = request;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(String... params) {
        try {
            // Returns whatever RestClient.postObject yields for the ReserveStampResponse type.
            return new RestClient(activity).postObject("/business/" + AppUtils.getBusinessId(activity) + "/rewards/reserve",
                    authToken, request, ReserveStampResponse.class);
        } catch (Exception e) {
            Log.d("ReserveStampTask", e.getMessage(), e);
            // Unlike ReleaseStampTask, a thrown failure reaches the callback as null rather than
            // as an ErrorResponse, so callbacks must handle null.
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        callback.onTaskCompleted(result);
    }
}
