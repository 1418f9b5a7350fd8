/*
 * Same shape as SignInResponse; AccountService.signUp saves both as the session.
 */
package io.jalrivik.basic.rest.response;

import io.jalrivik.basic.rest.domain.SessionAccount;

import lombok.Data;

@Data
public class SignUpResponse {
    private String token;
    private SessionAccount account;
}
