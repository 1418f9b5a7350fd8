/*
 * AccountService.socialSignIn posts it as given, then saves the session it gets back.
 */
package io.jalrivik.basic.rest.request;

import lombok.Data;

/**
 * Sign-in with a social account: the provider ("FACEBOOK", "GOOGLE"), its user id and token, and
 * what the provider told of the user.
 */
@Data
public class SocialSignInRequest {
    private String provider, userId, token, email, firstName, profileImage;
}
