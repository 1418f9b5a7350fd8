/*
 * A request body that holds only the amount to start an Apriva payment.
 */
package io.jalrivik.basic.rest.request;

import lombok.Data;

@Data
public class AprivaPaymentInitRequest {
    private double amount;
}
