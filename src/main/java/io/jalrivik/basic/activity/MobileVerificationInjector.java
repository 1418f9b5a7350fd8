package io.jalrivik.basic.activity;

import dagger.MembersInjector;

import io.jalrivik.basic.service.VerificationService;

/**
 * Sets the verification service on MobileNumberVerificationActivity by assigning the field
 * directly.
 */
public final class MobileVerificationInjector implements MembersInjector<MobileNumberVerificationActivity> {

    public static void injectVerificationService(MobileNumberVerificationActivity instance, VerificationService verificationService) {
        instance.verificationService = verificationService;
    }
}
