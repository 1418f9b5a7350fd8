/*
 * A past purchase as read back: ids, status and date, the collection and payment methods, amounts,
 * each charge, tax, tip, delivery charge, ordered items, rewards, notification actions, dynamic
 * entries, and collection and delivery details. Every field is read-only through generated
 * getters.
 */
package io.jalrivik.basic.rest.domain;

import io.jalrivik.basic.rest.request.DeliveryInfoRequest;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

@Getter
public class PurchaseHistory {
    private String transactionId;
    private String purchaseStatus;
    private String purchaseDate;
    /**
     * These are strings rather than the CollectionMethod and PaymentMethod enums, so they can hold
     * any value.
     */
    private String collectionMethod;
    private String paymentMethod;
    private String pickupMethodSubtype;
    private double subTotalAmount;
    private double totalProductDiscountAmount;
    private double totalAmount;
    private Charge discount;
    private Charge serviceCharge;
    private Charge promo;
    private TaxInfo taxInfo;
    private Tip tip;
    private DeliveryCharge deliveryCharge;
    private List<PurchaseOrderItem> purchaseEntries;
    private ArrayList<PurchaseHistoryReward> rewards;
    private List<NotificationManagementEntry> notificationManagement;
    private List<DynamicEntries> dynamicEntries;
    private PurchaseCollectionInfo collectionInfo;
    private DeliveryInfoRequest deliveryInfo;

    @Getter
    public static class Charge {
        private double amount;
        private double percentage;
    }

    @Getter
    public static class TaxInfo {
        private TaxTypes taxTypes;
        private double percentage;
        private double amount;
    }

    @Getter
    public static class Tip {
        private float amount;
    }

    @Getter
    public static class DeliveryCharge {
        /**
         * This amount is a boxed Double, unlike the other amounts here, so it may be null;
         * unboxing it without a check throws NullPointerException.
         */
        private Double amount;
    }
}
