/*
 * Injects both mobile verification screens. Each call hands a member injector a new
 * VerificationService from the root component.
 */
package io.jalrivik.basic.component;

import io.jalrivik.basic.activity.MobileConfirmInjector;
import io.jalrivik.basic.activity.MobileNumberVerificationActivity;
import io.jalrivik.basic.activity.MobileNumberVerificationConfirmActivity;
import io.jalrivik.basic.activity.MobileVerificationInjector;
import io.jalrivik.basic.di.ApplicationComponent;

/**
 * Fills the mobile verification screens' fields.
 */
public class VerificationComponent {

    private final ApplicationComponent root;

    public VerificationComponent(ApplicationComponent root) {
        this.root = root;
    }

    public void inject(MobileNumberVerificationActivity activity) {
        // The two screens get separate service instances, as the root builds a new one on every
        // call.
        new MobileVerificationInjector(root.verificationService()).injectMembers(activity);
    }

    public void inject(MobileNumberVerificationConfirmActivity activity) {
        new MobileConfirmInjector(root.verificationService()).injectMembers(activity);
    }
}
