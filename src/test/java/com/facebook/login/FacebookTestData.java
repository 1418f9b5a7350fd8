/*
 * Sits in the SDK's own package to reach the package-private LoginClient types. It builds an
 * intent whose extra holds a token result for a login request, so a test can pass it to the login
 * manager's onActivityResult.
 */
package com.facebook.login;

import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The answer Facebook's login screen gives for a signed-in user (its result has package-private
 * constructors), for tests to deliver since the service can't be reached.
 */
public final class FacebookTestData {

    private FacebookTestData() {
    }

    public static Intent loggedIn(String userId, String token) {
        Set<String> permissions = new HashSet<>(Arrays.asList("public_profile", "email"));
        // The request carries the same two permissions FacebookLoginManager asks for.
        LoginClient.Request request = new LoginClient.Request(LoginBehavior.NATIVE_WITH_FALLBACK, permissions,
                DefaultAudience.FRIENDS, "rerequest", FacebookSdk.getApplicationId(), "auth-" + userId);
        AccessToken accessToken = new AccessToken(token, FacebookSdk.getApplicationId(), userId, permissions, null,
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        // Wraps the token result for the request above under the login result key.
        return new Intent().putExtra("com.facebook.LoginFragment:Result", LoginClient.Result.createTokenResult(request, accessToken));
    }
}
