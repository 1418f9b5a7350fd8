/*
 * Dagger members injector for MobileNumberVerificationConfirmActivity. It keeps one
 * VerificationService, and injectMembers passes it to the static injectConfirmService, which
 * assigns it to the activity's verificationService field.
 */
package io.jalrivik.basic.activity;

import dagger.MembersInjector;

import io.jalrivik.basic.service.VerificationService;

public final class MobileConfirmInjector implements MembersInjector<MobileNumberVerificationConfirmActivity> {
    private final VerificationService confirmService;

    public MobileConfirmInjector(VerificationService confirmService) {
        this.confirmService = confirmService;
    }

    @Override
    public void injectMembers(MobileNumberVerificationConfirmActivity instance) {
        injectConfirmService(instance, confirmService);
    }


    /**
     * Being static, this can also set the field without an injector instance.
     */
    public static void injectConfirmService(MobileNumberVerificationConfirmActivity instance, VerificationService confirmService) {
        instance.verificationService = confirmService;
    }
}
