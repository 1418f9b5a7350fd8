/*
 * Gives the account screens the application component's account service. Sign-in and
 * recover-account get it by a direct field write, sign-up through SignUpActivityMembersInjector.
 * Each inject call must run before the screen uses the service.
 */
package io.jalrivik.basic.injection;

import io.jalrivik.basic.activity.RecoverAccountActivity;
import io.jalrivik.basic.activity.SignInActivity;
import io.jalrivik.basic.activity.SignUpActivity;
import io.jalrivik.basic.activity.SignUpActivityMembersInjector;
import io.jalrivik.basic.di.ApplicationComponent;

/**
 * Fills the account screens' fields.
 */
public class ActivityInjector {

    private final ApplicationComponent root;

    public ActivityInjector(ApplicationComponent root) {
        this.root = root;
    }

    public void inject(SignInActivity activity) {
        activity.authService = root.accountService();
    }

    public void inject(RecoverAccountActivity activity) {
        activity.accountService = root.accountService();
    }

    public void inject(SignUpActivity activity) {
        new SignUpActivityMembersInjector(root.accountService()).injectMembers(activity);
    }
}
