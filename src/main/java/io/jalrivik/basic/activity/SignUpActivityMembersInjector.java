package io.jalrivik.basic.activity;

import d.b_2;

import io.jalrivik.basic.data.AccountService;

public final class SignUpActivityMembersInjector implements b_2<SignUpActivity> {
  /**
   * Assigns the field directly, so signUpApi must stay visible within this package.
   */
  public static void injectSignUpPresenter(SignUpActivity instance, AccountService signUpApi) {
    instance.signUpApi = signUpApi;
  }
}
