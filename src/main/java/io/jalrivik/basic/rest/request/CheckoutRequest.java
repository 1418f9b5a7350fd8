/*
 * Mutable checkout payload that carries the client, the purchased items, collection and delivery
 * details, the payment method, promotion and stamp-card reservation ids, and a tip.
 */
package io.jalrivik.basic.rest.request;

import io.jalrivik.basic.rest.domain.AppClient;
import io.jalrivik.basic.rest.domain.CheckoutItem;
import io.jalrivik.basic.rest.domain.PurchaseCollectionInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CheckoutRequest extends Request {
    public enum CollectionMethod {
        PICK_UP, DELIVER
    }
    private String additionalComments;
    private AppClient client;
    private PurchaseCollectionInfo collectionInfo;
    /**
     * Held as plain text rather than as the CollectionMethod enum above, so the field type alone
     * does not limit it to PICK_UP or DELIVER.
     */
    private String collectionMethod;
    private DeliveryInfoRequest deliveryInfo;
    private Map<String, String> dynamicFields;
    private String externalTransactionId;
    private String orderNumber;
    private String paymentMethod;
    private String pickupMethodSubtype;
    private String promoReservationId;
    private List<CheckoutItem> purchases;
    private ArrayList<String> stampCardReservationIds;
    private float tipAmount;
}
