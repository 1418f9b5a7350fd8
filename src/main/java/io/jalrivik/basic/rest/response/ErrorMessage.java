/*
 * One item-level problem of a refused purchase, passed to PurchaseErrorException by CheckoutApi.
 */
package io.jalrivik.basic.rest.response;

import lombok.Data;

@Data
public class ErrorMessage {
    public enum ErrorMessageType {
        PRODUCT_STOCK_INSUFFICIENT
    }
    private ErrorMessageType type;
    /**
     * "productId|variantId" for stock errors.
     */
    private String correlationId;
}
