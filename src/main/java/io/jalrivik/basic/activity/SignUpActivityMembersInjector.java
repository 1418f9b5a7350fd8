/*
 * Dagger members injector for SignUpActivity: injectMembers passes the AccountService given at
 * construction to the static helper, which writes it into the activity's signUpApi field.
 */
package io.jalrivik.basic.activity;

import dagger.MembersInjector;

import io.jalrivik.basic.service.AccountService;

public final class SignUpActivityMembersInjector implements MembersInjector<SignUpActivity> {
  private final AccountService signUpApi;

  public SignUpActivityMembersInjector(AccountService signUpApi) {
    this.signUpApi = signUpApi;
  }

  @Override
  public void injectMembers(SignUpActivity instance) {
    injectSignUpApi(instance, signUpApi);
  }

  public static void injectSignUpApi(SignUpActivity instance, AccountService signUpApi) {
    instance.signUpApi = signUpApi;
  }
}
