/*
 * Placed in PayPal's package to reach the package-private constructors. It builds a confirmation
 * for the given payment with the no-network environment and a sale proof that carries the given
 * payment id.
 */
package com.paypal.android.sdk.payments;

/**
 * The answer PayPal's payment screen gives for an approved payment, for tests to deliver: its
 * constructors are package-private.
 */
public final class PayPalTestData {

    private PayPalTestData() {
    }

    public static PaymentConfirmation approved(PayPalPayment payment, String paymentId) {
        return new PaymentConfirmation(PayPalConfiguration.ENVIRONMENT_NO_NETWORK, payment,
                new ProofOfPayment("approved", paymentId, "2024-05-01T10:00:00Z", PayPalPayment.PAYMENT_INTENT_SALE, null));
    }
}
