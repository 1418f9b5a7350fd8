/*
 * Answer to CheckoutApi.initPayCorpPayment, carrying only the URL for the payment.
 */
package io.jalrivik.basic.rest.response;

import lombok.Data;

@Data
public class PayCorpPaymentInitializeResponse {
    private String paymentUrl;
}
