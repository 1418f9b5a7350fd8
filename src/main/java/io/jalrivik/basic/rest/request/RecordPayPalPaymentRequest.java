/*
 * Records a PayPal payment by its id, with the amount set separately through the @Data setter.
 */
package io.jalrivik.basic.rest.request;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class RecordPayPalPaymentRequest {
    private String paymentId;
    /** The amount PayPal was asked for, which the backend checks against the bill. */
    private String amount;

    /**
     * Leaves amount null until setAmount is called.
     */
    public RecordPayPalPaymentRequest(String paymentId) {
        this.paymentId = paymentId;
    }
}
