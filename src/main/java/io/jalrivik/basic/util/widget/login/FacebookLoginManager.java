/*
 * Use in order: getInstance, then init to register the callback and wire the button, then pass
 * every onActivityResult on, then release when the screen goes away. On success, the access
 * token's user id and token go to SocialSignIn.complete as a FACEBOOK request. A cancel or an
 * error is only logged.
 */
package io.jalrivik.basic.util.widget.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import io.jalrivik.basic.rest.request.SocialSignInRequest;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.util.Arrays;

/**
 * Facebook sign-in from the screen's Facebook button. The SDK's login screen answers through the
 * screen's onActivityResult; a cancelled login leaves the user where they are.
 */
public class FacebookLoginManager implements FacebookCallback<LoginResult> {

    private static final String TAG = "FacebookLoginManager";

    private final Activity activity;
    /**
     * One callback manager per instance; the SDK hands it the login result only through
     * onActivityResult below.
     */
    private final CallbackManager callbackManager = CallbackManager.Factory.create();

    private FacebookLoginManager(Activity activity) {
        this.activity = activity;
    }

    public static FacebookLoginManager getInstance(Activity activity) {
        return new FacebookLoginManager(activity);
    }

    public void init() {
        // LoginManager is a shared singleton, so this registration lasts beyond the screen until
        // release is called.
        LoginManager.getInstance().registerCallback(callbackManager, this);
        View button = activity.findViewById(R.id.facebookLoginBtn);
        // A layout without the button is tolerated; the callback stays registered even then.
        if (button != null) {
            // Asks for the public profile and e-mail read permissions.
            button.setOnClickListener(v -> LoginManager.getInstance()
                    .logInWithReadPermissions(activity, Arrays.asList("public_profile", "email")));
        }
    }

    public void release() {
        LoginManager.getInstance().unregisterCallback(callbackManager);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without this forwarding the result never reaches onSuccess, onCancel or onError.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        AccessToken token = loginResult.getAccessToken();
        SocialSignInRequest request = new SocialSignInRequest();
        request.setProvider("FACEBOOK");
        request.setUserId(token.getUserId());
        request.setToken(token.getToken());
        // Only the user id and token are sent; unlike the Google path, no e-mail, name or photo is
        // set.
        SocialSignIn.complete(activity, request);
    }

    @Override
    public void onCancel() {
        Log.d(TAG, "Facebook login cancelled");
    }

    @Override
    public void onError(FacebookException error) {
        Log.e(TAG, "Facebook login failed", error);
    }
}
