// Backend replacement (the real server can't be had): the purchase-history and rewards area. Purchases
// are the orders placed through checkout (Backend.orders); stamp cards are computed from them, one
// stamp an order at the business, with the campaigns of campaigns.json; reservations of rewards (with
// the reward items chosen) are kept here.
package io.jalrivik.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class HistoryRoutes {
    private final Backend backend;
    private final JsonArray campaigns;
    /** Reserved rewards by reservation id. */
    public final Map<String, Reservation> reservations = new ConcurrentHashMap<>();

    public static final class Reservation {
        public final String account;
        public final String stampCardId;
        public final JsonObject campaign;
        /** The reward items chosen, as the order's reward entries (PurchaseOrderItem). */
        public final JsonArray entries;
        public volatile boolean redeemed;

        Reservation(String account, String stampCardId, JsonObject campaign, JsonArray entries) {
            this.account = account;
            this.stampCardId = stampCardId;
            this.campaign = campaign;
            this.entries = entries;
        }
    }

    public HistoryRoutes(Backend backend) {
        this.backend = backend;
        this.campaigns = new JsonParser().parse(new InputStreamReader(
                HistoryRoutes.class.getResourceAsStream("/campaigns.json"), StandardCharsets.UTF_8)).getAsJsonArray();
        backend.route("GET", "/business/{id}/purchases/lookup/start/{start}/limit/{limit}", this::purchases);
        backend.route("POST", "/business/{id}/purchases/{trx}/customer-arrived", this::customerArrived);
        backend.route("GET", "/business/{id}/rewards", this::rewards);
        backend.route("POST", "/business/{id}/rewards/reserve", this::reserve);
        backend.route("POST", "/business/{id}/rewards/reservations/{reserveId}/release", this::release);
        backend.route("POST", "/business/{id}/rewards/claim", this::claim);
    }

    /** The PurchaseHistoryResponse: the account's orders at this business, latest first, one page, with their notifications. */
    private Object purchases(Backend.Request request) {
        String account = backend.account(request);
        int start = Integer.parseInt(request.param("start"));
        int limit = Integer.parseInt(request.param("limit"));
        JsonArray purchases = new JsonArray();
        for (Orders.Order order : backend.orders.of(account)) {
            if (order.businessId.equals(request.param("id"))) {
                purchases.add(order.purchase);
                array(order.purchase, "notificationManagement");
            }
        }
        JsonArray page = new JsonArray();
        for (int i = start; i < Math.min(purchases.size(), start + limit); i++) {
            page.add(purchases.get(i));
        }
        JsonObject response = new JsonObject();
        response.add("purchases", page);
        return response;
    }

    /** The customer is at the store: noted on the order (CUSTOMER_ARRIVED), with the curbside notes. */
    private Object customerArrived(Backend.Request request) {
        String account = backend.account(request);
        Orders.Order order = backend.orders.find(request.param("trx"));
        if (order == null || !account.equals(order.account)) {
            throw Backend.error(404, "E4003", "No such purchase: " + request.param("trx"));
        }
        JsonObject notice = new JsonObject();
        notice.addProperty("action", "CUSTOMER_ARRIVED");
        array(order.purchase, "notificationManagement").add(notice);
        JsonObject notes = request.json(JsonObject.class);
        for (Map.Entry<String, JsonElement> note : notes.entrySet()) {
            JsonObject entry = new JsonObject();
            entry.addProperty("key", note.getKey());
            entry.add("value", note.getValue());
            array(order.purchase, "dynamicEntries").add(entry);
        }
        return null;
    }

    /** The RewardsResponse: each campaign in which the account has stamps, with its stamp cards. */
    private Object rewards(Backend.Request request) {
        String account = backend.account(request);
        JsonArray result = new JsonArray();
        for (JsonElement element : campaigns) {
            JsonObject campaign = element.getAsJsonObject().deepCopy();
            JsonArray cards = stampCards(account, request.param("id"), campaign);
            if (cards.size() > 0) {
                campaign.add("stampCards", cards);
                result.add(campaign);
            }
        }
        JsonObject response = new JsonObject();
        response.add("campaigns", result);
        return response;
    }

    /** The ReserveStampResponse, for a full card not yet reserved and reward items of its campaign. */
    private Object reserve(Backend.Request request) {
        String account = backend.account(request);
        JsonObject body = request.json(JsonObject.class);
        String stampCardId = body.get("stampCardId").getAsString();
        JsonArray rewardItemIds = body.getAsJsonArray("rewardItemIds");
        for (JsonElement element : campaigns) {
            JsonObject campaign = element.getAsJsonObject();
            for (JsonElement card : stampCards(account, request.param("id"), campaign)) {
                if (card.getAsJsonObject().get("stampCardId").getAsString().equals(stampCardId)) {
                    if (!"COMPLETED".equals(card.getAsJsonObject().get("status").getAsString())) {
                        throw Backend.error(400, "E4001", "This stamp card has no reward to redeem");
                    }
                    JsonArray entries = rewardItemIds == null ? null : chosen(campaign, rewardItemIds);
                    if (entries == null || entries.size() == 0) {
                        throw Backend.error(400, "E4002", "Choose a reward of this card");
                    }
                    String reserveId = UUID.randomUUID().toString();
                    reservations.put(reserveId, new Reservation(account, stampCardId, campaign, entries));
                    JsonObject response = new JsonObject();
                    response.addProperty("reserveId", reserveId);
                    JsonObject reserved = new JsonObject();
                    reserved.add("name", campaign.get("name"));
                    reserved.add("bannerImageUrl", campaign.get("bannerImageUrl"));
                    response.add("campaign", reserved);
                    return response;
                }
            }
        }
        throw Backend.error(404, "E4004", "No such stamp card");
    }

    /** Gives a reserved reward back to its card. */
    private Object release(Backend.Request request) {
        String account = backend.account(request);
        Reservation reservation = reservations.get(request.param("reserveId"));
        if (reservation == null || !reservation.account.equals(account) || reservation.redeemed) {
            throw Backend.error(404, "E4005", "No such reservation");
        }
        reservations.remove(request.param("reserveId"));
        return null;
    }

    /** Counts an order placed without the app (in the store) for the account, by its id. */
    private Object claim(Backend.Request request) {
        String account = backend.account(request);
        Orders.Order order = backend.orders.find(request.json(JsonObject.class).get("orderId").getAsString());
        if (order == null) {
            throw Backend.error(404, "E4006", "No order with this id");
        }
        if (order.account != null) {
            throw Backend.error(400, "E4007", "This order's stamps were already collected");
        }
        order.account = account;
        return null;
    }

    /**
     * Marks the reservations redeemed (an order was placed with them) and gives the order's rewards
     * (PurchaseHistoryReward: campaign {campaignId, campaignTitle}, purchaseEntries).
     */
    public JsonArray redeem(JsonArray reserveIds) {
        JsonArray rewards = new JsonArray();
        for (JsonElement reserveId : reserveIds) {
            Reservation reservation = reservations.get(reserveId.getAsString());
            if (reservation != null) {
                reservation.redeemed = true;
                JsonObject campaign = new JsonObject();
                campaign.add("campaignId", reservation.campaign.get("campaignId"));
                campaign.add("campaignTitle", reservation.campaign.get("name"));
                JsonObject reward = new JsonObject();
                reward.add("campaign", campaign);
                reward.add("purchaseEntries", reservation.entries);
                rewards.add(reward);
            }
        }
        return rewards;
    }

    /**
     * The account's cards of a campaign: one stamp an order at this business or store (rejected
     * ones excepted); every stampsRequired stamps fill a card (COMPLETED, or RESERVE while its
     * reward is reserved, gone once redeemed), the stamps left over make an ACTIVE card.
     */
    private JsonArray stampCards(String account, String businessId, JsonObject campaign) {
        int stamps = 0;
        for (Orders.Order order : backend.orders.of(account)) {
            if (order.businessId.equals(businessId) && !"REJECTED".equals(order.purchase.get("purchaseStatus").getAsString())) {
                stamps++;
            }
        }
        int required = campaign.get("stampsRequired").getAsInt();
        JsonArray cards = new JsonArray();
        for (int number = 1; number <= stamps / required + (stamps % required > 0 ? 1 : 0); number++) {
            String stampCardId = campaign.get("campaignId").getAsString() + "-" + number;
            JsonObject card = new JsonObject();
            card.addProperty("stampCardId", stampCardId);
            card.addProperty("stamps", Math.min(required, stamps - (number - 1) * required));
            card.addProperty("status", number * required <= stamps ? "COMPLETED" : "ACTIVE");
            for (Map.Entry<String, Reservation> reservation : reservations.entrySet()) {
                if (reservation.getValue().account.equals(account) && reservation.getValue().stampCardId.equals(stampCardId)) {
                    if (reservation.getValue().redeemed) {
                        card = null;
                        break;
                    }
                    card.addProperty("status", "RESERVE");
                    card.addProperty("reserveId", reservation.getKey());
                }
            }
            if (card != null) {
                cards.add(card);
            }
        }
        return cards;
    }

    /** The chosen reward items as purchase entries (their caption and count); null if one is not the campaign's. */
    private static JsonArray chosen(JsonObject campaign, JsonArray rewardItemIds) {
        JsonArray entries = new JsonArray();
        for (JsonElement id : rewardItemIds) {
            for (JsonElement item : campaign.getAsJsonArray("rewardItems")) {
                if (item.getAsJsonObject().get("rewardItemId").equals(id)) {
                    JsonObject entry = new JsonObject();
                    entry.add("productName", item.getAsJsonObject().get("caption"));
                    entry.add("count", item.getAsJsonObject().get("count"));
                    entries.add(entry);
                }
            }
        }
        return entries.size() == rewardItemIds.size() ? entries : null;
    }

    private static JsonArray array(JsonObject object, String name) {
        if (!object.has(name) || object.get(name).isJsonNull()) {
            object.add(name, new JsonArray());
        }
        return object.getAsJsonArray(name);
    }
}
