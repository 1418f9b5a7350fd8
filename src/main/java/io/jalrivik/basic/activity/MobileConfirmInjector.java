package io.jalrivik.basic.activity;

import d.b_2;

import io.jalrivik.basic.l.VerificationService;

/**
 * Sets the verification service on the confirm activity by assigning the field directly.
 */
public final class MobileConfirmInjector implements b_2<MobileNumberVerificationConfirmActivity> {

    public static void injectConfirmService(MobileNumberVerificationConfirmActivity instance, VerificationService confirmService) {
        instance.verificationService = confirmService;
    }
}
