/*
 * Mirrors the nested confirmation JSON, so the payment id is reached by calling getResponse() and
 * then getId() on the inner class.
 */
package io.jalrivik.basic.rest.domain;

import lombok.Getter;

/**
 * The JSON of a PayPal payment confirmation; only the payment id in its response part is read.
 */
@Getter
public class PayPalPaymentMainResponse {
    private PayPalPaymentResponse response;

    @Getter
    public static class PayPalPaymentResponse {
        private String id;
    }
}
