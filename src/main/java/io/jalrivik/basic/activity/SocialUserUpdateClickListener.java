/*
 * A click shows the progress bar, clears the button text, and posts the trimmed e-mail and mobile
 * number with the stored auth token on an AsyncTask. On the main thread the result goes to
 * SocialUserUpdateActivity.onTaskCompleted, which must handle three cases: a SessionAccount,
 * another response object, or null.
 */
package io.jalrivik.basic.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.domain.SessionAccount;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the e-mail and mobile number typed on the social profile screen to the backend. The
 * updated account is kept in the session and handed to the screen; an error comes back as the
 * backend's ErrorResponse, a failure as null.
 */
class SocialUserUpdateClickListener implements View.OnClickListener {

    final SocialUserUpdateActivity activity;
    final EditText emailInput;
    final EditText msisdnInput;

    SocialUserUpdateClickListener(SocialUserUpdateActivity activity, EditText emailInput, EditText msisdnInput) {
        this.activity = activity;
        this.emailInput = emailInput;
        this.msisdnInput = msisdnInput;
    }

    @Override
    public void onClick(View v) {
        activity.progressBar.setVisibility(View.VISIBLE);
        // The button text is cleared so only the progress bar shows while the request runs.
        activity.updateButton.setText("");
        Map<String, String> profile = new HashMap<>();
        profile.put("email", emailInput.getText().toString().trim());
        profile.put("msisdn", msisdnInput.getText().toString().trim());
        // The "" argument is ignored by doInBackground.
        new ProfileUpdateTask(activity, profile).execute("");
    }

    /**
     * A static class, so the task holds only the activity and the map, not the listener.
     */
    private static final class ProfileUpdateTask extends AsyncTask<String, Void, Object> {
        private final SocialUserUpdateActivity activity;
        private final Map<String, String> profile;

        ProfileUpdateTask(SocialUserUpdateActivity activity, Map<String, String> profile) {
            this.activity = activity;
            this.profile = profile;
        }

        @Override
        protected Object doInBackground(String... strings) {
            try {
                String url = String.format("/business/%s/consumers/profile", AppUtils.getBusinessId(activity));
                // postObject can return a non-SessionAccount object. Only a SessionAccount is
                // saved, together with the same token it was sent with.
                Object result = new RestClient(activity).postObject(url, AppUtils.getAuthToken(activity), profile, SessionAccount.class);
                if (result instanceof SessionAccount) {
                    AppUtils.saveSession(activity, AppUtils.getAuthToken(activity), (SessionAccount) result);
                }
                return result;
            } catch (Exception e) {
                // Any exception, including a network failure, becomes a null result.
                Log.d("SocialUserUpdate", e.getMessage(), e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the main thread, so the activity can update its views directly.
            activity.onTaskCompleted(result);
        }
    }
}
