package io.jalrivik.basic.activity;

import d.b_2;

import io.jalrivik.basic.l.VerificationService;

/**
 * Sets the verification service on MobileNumberVerificationActivity by assigning the field
 * directly.
 */
public final class MobileVerificationInjector implements b_2<MobileNumberVerificationActivity> {

    public static void injectVerificationService(MobileNumberVerificationActivity instance, VerificationService verificationService) {
        instance.verificationService = verificationService;
    }
}
