// Backend replacement (the real server can't be had): the business area, answering the app's
// business details request from business.json (and refusing app versions below its minimum).
package io.jalrivik.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class BusinessRoutes {
    private final Backend backend;

    public BusinessRoutes(Backend backend) {
        this.backend = backend;
        backend.route("GET", "/business/{id}/details", this::details);
    }

    /**
     * The BusinessInfoResponse: the business's (or store's) details, with the requester's timezone.
     * A business whose subscription expired (subscriptionExpired) answers E2103. An app that tells
     * its version (App-Version) below the business's minimum for Android gets
     * BIS-E-1003 (update required) instead.
     */
    private Object details(Backend.Request request) {
        JsonObject details = find(request.param("id"));
        if (details.has("subscriptionExpired") && details.get("subscriptionExpired").getAsBoolean()) {
            throw Backend.error(403, "E2103", "The business's subscription has expired");
        }
        String version = request.header("App-Version");
        if (version != null && Integer.parseInt(version) < details.getAsJsonObject("clientAppStatuses")
                .getAsJsonObject("android").get("minimumVersion").getAsInt()) {
            throw Backend.error(400, "BIS-E-1003", "This version of the app is no longer supported. Please update it.");
        }
        String timezone = request.query("timezone");
        details.addProperty("timezone", timezone != null ? timezone : details.get("timezoneId").getAsString());
        return details;
    }

    /**
     * A copy of the details of the business or of one of its stores (the business's details with the
     * store's own fields over them). Any other id is an E2101 error answer (business not found).
     */
    public JsonObject find(String businessId) {
        JsonObject details = backend.business.getAsJsonObject("details").deepCopy();
        if (details.get("businessId").getAsString().equals(businessId)) {
            return details;
        }
        for (JsonElement store : backend.business.getAsJsonArray("stores")) {
            if (store.getAsJsonObject().get("businessId").getAsString().equals(businessId)) {
                for (Map.Entry<String, JsonElement> field : store.getAsJsonObject().entrySet()) {
                    details.add(field.getKey(), field.getValue().deepCopy());
                }
                return details;
            }
        }
        throw Backend.error(404, "E2101", "Business not found: " + businessId);
    }
}
