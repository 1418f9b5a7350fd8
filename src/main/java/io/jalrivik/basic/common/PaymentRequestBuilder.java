/*
 * Assembles a checkout request from the stored cart, and the Authorization header needed to send
 * it. The two methods are independent, and both read from the context given at construction.
 */
package io.jalrivik.basic.common;

import android.content.Context;

import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.domain.CollectionMethod;
import io.jalrivik.basic.rest.domain.PaymentMethod;
import io.jalrivik.basic.rest.request.CheckoutRequest;
import io.jalrivik.basic.util.helper.CartHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds a cash-on-delivery order of the cart's items and the signed-in consumer's request headers.
 */
public class PaymentRequestBuilder {

    private final Context context;

    public PaymentRequestBuilder(Context context) {
        this.context = context;
    }

    public CheckoutRequest buildRequest() {
        CheckoutRequest request = new CheckoutRequest();
        // Each build gets a fresh clock-based id, so calls made in different milliseconds never
        // share one.
        request.setExternalTransactionId(String.valueOf(System.currentTimeMillis()));
        request.setPurchases(CartHelper.getUpdatedCheckoutItems(context));
        // Fixed to delivery and cash on collect. The enum constant names are the values that are
        // sent.
        request.setCollectionMethod(CollectionMethod.DELIVER.name());
        request.setPaymentMethod(PaymentMethod.CASH_ON_COLLECT.name());
        return request;
    }

    public Map<String, String> buildRequestHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", RestClient.authorization(AppUtils.getAuthToken(context)));
        return headers;
    }
}
