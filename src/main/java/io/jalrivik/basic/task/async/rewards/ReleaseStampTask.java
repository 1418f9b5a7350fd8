/*
 * Background task that posts a release for one stamp-card reward reservation and hands the result
 * to a callback on the UI thread. The business id is read from the app's stored settings when the
 * task runs. The String arguments given to execute are ignored.
 */
package io.jalrivik.basic.task.async.rewards;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import io.jalrivik.basic.checkout.TaskCallback;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.response.ErrorResponse;

/**
 * Releases a reserved stamp-card reward, so its card can be redeemed again. The callback gets null
 * when released, else the ErrorResponse (also when the request failed).
 */
public class ReleaseStampTask extends AsyncTask<String, Void, Object> {
    private final String authToken;
    private final Activity activity;
    private final String reserveId;
    private final TaskCallback callback;

    public ReleaseStampTask(String authToken, Activity activity, String reserveId, TaskCallback callback) {
        this.authToken = authToken;
        this.activity = activity;
        this.reserveId = reserveId;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(String... params) {
        try {
            // The release carries no payload, so an empty string is sent as the body.
            return new RestClient(activity).postObject("/business/" + AppUtils.getBusinessId(activity)
                    + "/rewards/reservations/" + reserveId + "/release", authToken, "", Object.class);
        } catch (Exception e) {
            Log.d("ReleaseStampTask", e.getMessage(), e);
            return new ErrorResponse();
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // AsyncTask runs this on the UI thread, so the callback may touch views.
        callback.onTaskCompleted(result);
    }
}
