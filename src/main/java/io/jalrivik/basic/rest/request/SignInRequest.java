/*
 * A recovery request sets only username; a recovery sets all four.
 */
package io.jalrivik.basic.rest.request;

import lombok.Data;

/**
 * Sign-in, or a password recovery (with the code of the recovery link).
 */
@Data
public class SignInRequest {
    private String username, password, code, confirmPassword;
}
