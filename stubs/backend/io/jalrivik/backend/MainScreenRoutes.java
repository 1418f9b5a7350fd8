// Backend replacement (the real server can't be had): the main screen's paths: the business's store
// list, and the consumer's notification messages and topic subscriptions (topics from business.json).
package io.jalrivik.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MainScreenRoutes {
    private final Backend backend;
    /** Messages sent to each account, oldest first. */
    private final Map<String, List<JsonObject>> messages = new ConcurrentHashMap<>();
    /** The topic ids each account is subscribed to. */
    public final Map<String, Set<String>> subscriptions = new ConcurrentHashMap<>();
    private long lastMessageId;

    public MainScreenRoutes(Backend backend) {
        this.backend = backend;
        backend.route("GET", "/business/{id}/stores", this::stores);
        backend.route("GET", "/business/{id}/consumers/notifications", request -> messagesOf(backend.account(request)));
        backend.route("GET", "/business/{id}/consumers/topics", this::topics);
        backend.route("POST", "/business/{id}/consumers/topics/{topicId}", request -> {
            subscriptionsOf(backend.account(request)).add(topic(request.param("topicId")).get("topicId").getAsString());
            return null;
        });
        backend.route("DELETE", "/business/{id}/consumers/topics/{topicId}", request -> {
            subscriptionsOf(backend.account(request)).remove(topic(request.param("topicId")).get("topicId").getAsString());
            return null;
        });
    }

    /** The merchant sends a message to an account; returns its id. */
    public synchronized long send(String account, String title, String message) {
        JsonObject sent = new JsonObject();
        sent.addProperty("messageId", ++lastMessageId);
        sent.addProperty("title", title);
        sent.addProperty("message", message);
        messagesOf(account).add(sent);
        return lastMessageId;
    }

    /** Each store's details (BusinessInfoResponse); only the business itself has stores. */
    private Object stores(Backend.Request request) {
        String businessId = request.param("id");
        if (!backend.business.getAsJsonObject("details").get("businessId").getAsString().equals(businessId)) {
            throw Backend.error(404, "E2101", "Business not found: " + businessId);
        }
        JsonArray stores = new JsonArray();
        for (JsonElement store : backend.business.getAsJsonArray("stores")) {
            stores.add(backend.area(BusinessRoutes.class).find(store.getAsJsonObject().get("businessId").getAsString()));
        }
        return stores;
    }

    private Object topics(Backend.Request request) {
        Set<String> subscribed = subscriptionsOf(backend.account(request));
        JsonArray topics = new JsonArray();
        for (JsonElement element : backend.business.getAsJsonArray("topics")) {
            JsonObject topic = element.getAsJsonObject().deepCopy();
            topic.addProperty("subscribed", subscribed.contains(topic.get("topicId").getAsString()));
            topics.add(topic);
        }
        return topics;
    }

    private JsonObject topic(String topicId) {
        for (JsonElement topic : backend.business.getAsJsonArray("topics")) {
            if (topic.getAsJsonObject().get("topicId").getAsString().equals(topicId)) {
                return topic.getAsJsonObject();
            }
        }
        throw Backend.error(404, "E4041", "No such topic: " + topicId);
    }

    private List<JsonObject> messagesOf(String account) {
        return messages.computeIfAbsent(account, key -> new ArrayList<>());
    }

    private Set<String> subscriptionsOf(String account) {
        return subscriptions.computeIfAbsent(account, key -> ConcurrentHashMap.newKeySet());
    }
}
