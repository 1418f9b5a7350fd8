// Backend replacement (the real server can't be had): the cart and checkout-details area, quoting
// the delivery of an address from the business's delivery settings in business.json.
package io.jalrivik.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class CartRoutes {
    private final Backend backend;

    public CartRoutes(Backend backend) {
        this.backend = backend;
        backend.route("POST", "/business/{id}/delivery/quotations", this::quotations);
    }

    /**
     * The DeliveryChargesQuotation list for the posted address: the delivery area with its postal
     * code at that area's charge, else, for a business delivering world wide, its world-wide
     * charge; any other address is an E3001 error answer.
     */
    private Object quotations(Backend.Request request) {
        JsonObject address = request.json(JsonObject.class);
        JsonObject settings = backend.area(BusinessRoutes.class).find(request.param("id")).getAsJsonObject("deliverySettings");
        JsonArray quotations = new JsonArray();
        for (JsonElement area : settings.getAsJsonArray("deliverySupportedAreas")) {
            if (area.getAsJsonObject().get("postalCode").equals(address.get("postalCode"))) {
                quotations.add(quotation(area.getAsJsonObject().get("locality").getAsString() + " delivery",
                        area.getAsJsonObject().get("deliveryCharge")));
            }
        }
        if (quotations.size() == 0 && settings.get("deliverySupportRange").getAsString().equals("WORLD_WIDE")) {
            quotations.add(quotation("Standard delivery", settings.get("worldWideDeliveryCharge")));
        }
        if (quotations.size() == 0) {
            throw Backend.error(400, "E3001", "We do not deliver to this address.");
        }
        return quotations;
    }

    private static JsonObject quotation(String displayName, JsonElement amount) {
        JsonObject quotation = new JsonObject();
        quotation.addProperty("displayName", displayName);
        quotation.add("amount", amount);
        return quotation;
    }
}
