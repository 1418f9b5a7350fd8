/*
 * Answer of CheckoutApi.checkout: ids, total, and the chosen payment and collection methods of the
 * order.
 */
package io.jalrivik.basic.rest.response;

import lombok.Data;

@Data
public class CheckoutResponse {
    public enum PurchaseOrderStatus {
        COMPLETED, READY, REJECTED, ACCEPTED, PENDING, TEMPORARY
    }
    private String transactionId;
    private String orderNumber;
    private double totalAmount;
    private String paymentMethod;
    private String collectionMethod;
}
