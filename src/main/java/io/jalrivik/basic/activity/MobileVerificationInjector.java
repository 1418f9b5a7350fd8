/*
 * Dagger members injector for MobileNumberVerificationActivity. It keeps one VerificationService,
 * and injectMembers passes it to the static injectVerificationService, which assigns it to the
 * activity's verificationService field.
 */
package io.jalrivik.basic.activity;

import dagger.MembersInjector;

import io.jalrivik.basic.service.VerificationService;

public final class MobileVerificationInjector implements MembersInjector<MobileNumberVerificationActivity> {
    private final VerificationService verificationService;

    public MobileVerificationInjector(VerificationService verificationService) {
        this.verificationService = verificationService;
    }

    @Override
    public void injectMembers(MobileNumberVerificationActivity instance) {
        injectVerificationService(instance, verificationService);
    }


    /**
     * Being static, this can also set the field without an injector instance.
     */
    public static void injectVerificationService(MobileNumberVerificationActivity instance, VerificationService verificationService) {
        instance.verificationService = verificationService;
    }
}
