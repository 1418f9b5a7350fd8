// Backend replacement: the orders placed through checkout, by business and account. The checkout
// routes add each placed order and count those of a time slot; the history routes list them, claim
// them and count their stamps.
package io.jalrivik.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An order is kept in the form the app reads back as a purchase (rest.domain.PurchaseHistory):
 * transactionId, purchaseStatus (PENDING, ACCEPTED, READY, COMPLETED, REJECTED), purchaseDate
 * (yyyy-MM-dd'T'HH:mm:ss), collectionMethod, paymentMethod, pickupMethodSubtype (NONE unless a
 * pickup option was chosen), subTotalAmount, totalProductDiscountAmount, totalAmount, discount,
 * serviceCharge and promo ({amount, percentage}), taxInfo ({taxTypes: BUSINESS_TAX_ONLY or
 * PRODUCT_TAX, percentage, amount}), tip ({amount}), deliveryCharge ({amount}), purchaseEntries,
 * rewards, notificationManagement, dynamicEntries, collectionInfo or deliveryInfo.
 */
public class Orders {

    public static final class Order {
        public final String businessId;
        /** The account that placed or claimed the order; null for an order placed in the store. */
        public volatile String account;
        public final JsonObject purchase;

        Order(String businessId, String account, JsonObject purchase) {
            this.businessId = businessId;
            this.account = account;
            this.purchase = purchase;
        }

        public String transactionId() {
            return purchase.get("transactionId").getAsString();
        }
    }

    private final List<Order> orders = new CopyOnWriteArrayList<>();

    public Order add(String businessId, String account, JsonObject purchase) {
        Order order = new Order(businessId, account, purchase);
        orders.add(order);
        return order;
    }

    /** The account's orders, the latest first. */
    public List<Order> of(String account) {
        List<Order> result = new ArrayList<>();
        for (Order order : orders) {
            if (account.equals(order.account)) {
                result.add(0, order);
            }
        }
        return result;
    }

    /** How many orders at the business, rejected ones aside, ask for this pick-up or delivery time. */
    public int inSlot(String businessId, JsonElement time) {
        int count = 0;
        for (Order order : orders) {
            if (order.businessId.equals(businessId) && time != null && time.equals(requestedTime(order.purchase))
                    && !"REJECTED".equals(order.purchase.get("purchaseStatus").getAsString())) {
                count++;
            }
        }
        return count;
    }

    /** The pick-up or delivery time an order (or a CheckoutRequest) asks for, or null. */
    public static JsonElement requestedTime(JsonObject order) {
        JsonObject info = order.has("deliveryInfo") ? order.getAsJsonObject("deliveryInfo") : order.getAsJsonObject("collectionInfo");
        return info == null ? null : info.has("requestedDeliveryTime") ? info.get("requestedDeliveryTime") : info.get("requestedCollectionTime");
    }

    public Order find(String transactionId) {
        for (Order order : orders) {
            if (order.transactionId().equals(transactionId)) {
                return order;
            }
        }
        return null;
    }
}
