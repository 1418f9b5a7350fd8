/*
 * A single static step shared by both provider managers. It sends the provider's request to the
 * backend on an IO thread. Back on the main thread, it picks the next screen from the returned
 * account, finishes the sign-in screen and starts that screen.
 */
package io.jalrivik.basic.util.widget.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import io.jalrivik.basic.JalrivikApp;
import io.jalrivik.basic.activity.BaseActivity;
import io.jalrivik.basic.activity.BusinessStoresActivity;
import io.jalrivik.basic.activity.MainActivity;
import io.jalrivik.basic.activity.SocialUserUpdateActivity;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.error.ApiException;
import io.jalrivik.basic.rest.domain.SessionAccount;
import io.jalrivik.basic.rest.request.SocialSignInRequest;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The app's part after a provider signed the user in: the sign-in on the backend, then the profile
 * screen when the account lacks an e-mail or a mobile number, else the store picker or home.
 */
final class SocialSignIn {

    private SocialSignIn() {
    }

    /**
     * The activity's application must be JalrivikApp, to reach the account service, and the
     * activity must be a BaseActivity, for showing errors; otherwise a cast fails.
     */
    static void complete(Activity activity, SocialSignInRequest request) {
        ((JalrivikApp) activity.getApplicationContext()).appComponent.accountService().socialSignIn(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    SessionAccount account = response.getAccount();
                    Intent intent;
                    // An empty or null e-mail or mobile number sends the user to complete the
                    // profile, carrying the provider token in the intent.
                    if (TextUtils.isEmpty(account.getEmail()) || TextUtils.isEmpty(account.getMsisdn())) {
                        intent = new Intent(activity, SocialUserUpdateActivity.class);
                        intent.putExtra("SOCIAL_OAUTH_USER_TOKEN_INTENT", request.getToken());
                    } else {
                        // The token is saved only for complete accounts; the profile screen gets
                        // it through the intent instead.
                        AppUtils.saveSocialToken(activity, request.getToken());
                        intent = new Intent(activity, AppUtils.hasMultipleStores(activity) ? BusinessStoresActivity.class : MainActivity.class);
                    }
                    // Finishing first means back from the next screen does not return to the
                    // sign-in screen.
                    activity.finish();
                    activity.startActivity(intent);
                }, error -> ((BaseActivity) activity).showError(ApiException.from(error, activity)));
    }
}
