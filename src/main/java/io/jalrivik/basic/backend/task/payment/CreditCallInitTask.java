/*
 * Runs the shared payment init with the gateway "creditcall" and an empty map as the request body.
 * All posting and result handling is done by the parent class.
 */
package io.jalrivik.basic.backend.task.payment;

import io.jalrivik.basic.activity.CheckoutActivity;

import java.util.HashMap;

/**
 * Starts a CreditCall (WorldPay) payment for an order and opens its payment window.
 */
@Deprecated
public class CreditCallInitTask extends AprivaPaymentInitTask {

    public CreditCallInitTask(CheckoutActivity activity, String transactionId, String amount) {
        super(activity, transactionId, amount, new HashMap<String, String>(), "creditcall");
    }
}
