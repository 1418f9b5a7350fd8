/*
 * Lives in the Play services package so it can call GoogleSignInAccount's package-private
 * constructor. It packs the account and a success status into an intent that
 * GoogleLoginManager.onActivityResult can read through GoogleSignIn.getSignedInAccountFromIntent.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.Status;

import java.util.ArrayList;

/**
 * The answer Google's sign-in screen gives for a signed-in user (its account has a package-private
 * constructor), for tests to deliver since the service can't be reached.
 */
public final class GoogleSignInTestData {

    private GoogleSignInTestData() {
    }

    public static Intent signedIn(String id, String email, String givenName) {
        GoogleSignInAccount account = new GoogleSignInAccount(3, id, null, email, givenName, null, null,
                Long.MAX_VALUE / 1000, "obfuscated-" + id, new ArrayList<>(), givenName, null);
        return new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }
}
