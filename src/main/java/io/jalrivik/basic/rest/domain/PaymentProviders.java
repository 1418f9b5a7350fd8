/*
 * Holds one payment provider name string behind a generated getter.
 */
package io.jalrivik.basic.rest.domain;

import lombok.Getter;

@Getter
public class PaymentProviders {
    private String paymentProvider;
}
