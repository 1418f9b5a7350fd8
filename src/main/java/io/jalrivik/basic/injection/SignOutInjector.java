/*
 * Sets the sign-out screen's sessionManager field from the application component; inject must run
 * before the screen uses that field.
 */
package io.jalrivik.basic.injection;

import io.jalrivik.basic.activity.SignOutActivity;
import io.jalrivik.basic.di.ApplicationComponent;

/**
 * Fills the sign-out screen's fields.
 */
public class SignOutInjector {

    private final ApplicationComponent root;

    public SignOutInjector(ApplicationComponent root) {
        this.root = root;
    }

    public void inject(SignOutActivity activity) {
        activity.sessionManager = root.sessionManager();
    }
}
