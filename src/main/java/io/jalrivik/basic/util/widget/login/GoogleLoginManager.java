/*
 * Use in order: getInstance, then init to build the client and wire the button, then pass every
 * onActivityResult on. The button starts Google's sign-in screen under a private request code. The
 * result comes back through the activity, and on success the account's id, token, e-mail, first
 * name and photo go to SocialSignIn.complete as a GOOGLE request.
 */
package io.jalrivik.basic.util.widget.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;

import io.jalrivik.basic.rest.request.SocialSignInRequest;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

/**
 * Google sign-in from the screen's Google button. Google's sign-in screen answers through the
 * screen's onActivityResult; a cancelled or failed sign-in leaves the user where they are.
 */
public class GoogleLoginManager {

    private static final String TAG = "GoogleLoginManager";
    /**
     * Ties the sign-in screen's result back to onActivityResult; results with other request codes
     * are ignored there.
     */
    private static final int SIGN_IN_REQUEST = 9001;

    private final Activity activity;

    private GoogleLoginManager(Activity activity) {
        this.activity = activity;
    }

    public static GoogleLoginManager getInstance(Activity activity) {
        return new GoogleLoginManager(activity);
    }

    public void init() {
        // Asks for the e-mail on top of the default sign-in.
        GoogleSignInClient client = GoogleSignIn.getClient(activity,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build());
        View button = activity.findViewById(R.id.googleSignIn);
        if (button != null) {
            // A fresh sign-in intent is built on each click from the client made in init.
            button.setOnClickListener(v -> activity.startActivityForResult(client.getSignInIntent(), SIGN_IN_REQUEST));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != SIGN_IN_REQUEST) {
            // Results meant for other screens pass through untouched, so the activity can forward
            // every result here.
            return;
        }
        try {
            // getResult throws ApiException when the user cancels or sign-in fails; nothing is
            // sent to the backend then.
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            SocialSignInRequest request = new SocialSignInRequest();
            request.setProvider("GOOGLE");
            request.setUserId(account.getId());
            request.setToken(account.getIdToken());
            request.setEmail(account.getEmail());
            request.setFirstName(account.getGivenName());
            // The photo URL is optional, and a missing one is sent as null rather than throwing.
            request.setProfileImage(account.getPhotoUrl() == null ? null : account.getPhotoUrl().toString());
            SocialSignIn.complete(activity, request);
        } catch (ApiException e) {
            Log.d(TAG, "Google sign-in cancelled or failed: " + e.getStatusCode());
        }
    }
}
