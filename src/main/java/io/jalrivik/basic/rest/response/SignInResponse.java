/*
 * Token and account that AccountService saves as the session on success.
 */
package io.jalrivik.basic.rest.response;

import io.jalrivik.basic.rest.domain.SessionAccount;

import lombok.Data;

@Data
public class SignInResponse {
    private String token;
    private SessionAccount account;
}
