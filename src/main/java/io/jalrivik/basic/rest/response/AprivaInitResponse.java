/*
 * Answer to CheckoutApi.initJalrivikPgwPayment, carrying only the URL for the payment.
 */
package io.jalrivik.basic.rest.response;

import lombok.Data;

@Data
public class AprivaInitResponse {
    private String paymentUrl;
}
