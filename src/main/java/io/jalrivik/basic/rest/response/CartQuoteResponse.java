/*
 * The backend's priced cart from checkBill, which reservePromoCode also posts back as the quote.
 */
package io.jalrivik.basic.rest.response;

import io.jalrivik.basic.rest.domain.PurchaseOrderItem;
import io.jalrivik.basic.rest.request.DeliveryInfoRequest;

import java.util.List;

import lombok.Data;

@Data
public class CartQuoteResponse {
    private double totalAmount;
    private double subTotalAmount;
    private List<PurchaseOrderItem> purchaseEntries;
    private DeliveryInfoRequest deliveryInfo;
    private Charge serviceCharge;
    private Charge discount;
    private Charge taxInfo;
    private Charge deliveryCharge;
    private Charge promo;
    private Charge tip;

    /**
     * Each charge wraps a single amount, so a missing charge is null rather than zero.
     */
    @Data
    public static class Charge {
        private double amount;
    }
}
