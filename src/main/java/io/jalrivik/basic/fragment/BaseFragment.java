/*
 * Lets fragments show an ApiException through the host activity, which does the display when it is
 * a BaseActivity.
 */
package io.jalrivik.basic.fragment;

import android.support.v4.app.Fragment;
import android.util.Log;

import io.jalrivik.basic.activity.BaseActivity;
import io.jalrivik.basic.error.ApiException;

public class BaseFragment extends Fragment {
    protected void showError(ApiException exception) {
        if (getActivity() instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) getActivity();
            baseActivity.showError(exception);
        } else {
            // Under any other host the error is only logged, and the user sees nothing.
            Log.w("BaseFragment",
                    ">>> This fragment is NOT managed by an activity derived from BaseActivity. FIX THIS.");
        }
    }
}
