// Backend replacement (the real server can't be had): the catalogue area, answering the app's
// catalogue download and product description requests from business.json's "catalogue".
package io.jalrivik.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class CatalogueRoutes {
    /** Descriptions longer than this are left out of the catalogue download; the app asks for them one by one. */
    static final int LARGE_CONTENT = 500;

    private final Backend backend;

    public CatalogueRoutes(Backend backend) {
        this.backend = backend;
        backend.route("GET", "/business/{id}/catalogue", this::catalogue);
        backend.route("GET", "/business/{id}/products/{productId}", this::product);
    }

    /**
     * Every category with the full details (summary and product) of the products filed under it, in
     * the shape of the app's cache (BusinessCategoryAll).
     */
    private Object catalogue(Backend.Request request) {
        JsonObject details = backend.area(BusinessRoutes.class).find(request.param("id"));
        JsonObject catalogue = backend.business.getAsJsonObject("catalogue");
        JsonArray businessCategories = new JsonArray();
        for (JsonElement element : catalogue.getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject().deepCopy();
            JsonArray fullDetails = new JsonArray();
            for (JsonElement product : catalogue.getAsJsonArray("products")) {
                if (product.getAsJsonObject().getAsJsonArray("categories").contains(category.get("categoryId"))) {
                    fullDetails.add(fullDetails(product.getAsJsonObject(), details.getAsJsonObject("currency")));
                }
            }
            category.addProperty("itemCount", fullDetails.size());
            JsonObject businessCategory = new JsonObject();
            businessCategory.add("category", category);
            businessCategory.add("productsFullDetails", fullDetails);
            businessCategories.add(businessCategory);
        }
        JsonObject all = new JsonObject();
        all.add("businessCategories", businessCategories);
        return all;
    }

    /** One product with its whole description (ProductDetailResponse). */
    private Object product(Backend.Request request) {
        backend.area(BusinessRoutes.class).find(request.param("id"));
        for (JsonElement product : backend.business.getAsJsonObject("catalogue").getAsJsonArray("products")) {
            if (product.getAsJsonObject().get("productId").getAsString().equals(request.param("productId"))) {
                return product;
            }
        }
        throw Backend.error(404, "E3101", "Product not found: " + request.param("productId"));
    }

    /** A product as ProductFullDetailsCache: its summary (price range over its variants) and its details. */
    private static JsonObject fullDetails(JsonObject source, JsonObject currency) {
        double lowest = Double.MAX_VALUE;
        double highest = 0;
        for (JsonElement type : source.getAsJsonObject("variants").getAsJsonArray("types")) {
            double amount = type.getAsJsonObject().getAsJsonObject("price").get("amount").getAsDouble();
            lowest = Math.min(lowest, amount);
            highest = Math.max(highest, amount);
        }
        JsonObject price = new JsonObject();
        price.addProperty("lowest", lowest);
        price.addProperty("highest", highest);
        price.add("currency", currency);
        JsonArray images = strings(source.getAsJsonArray("images"));

        JsonObject summary = new JsonObject();
        for (String field : new String[]{"productId", "name", "description", "taxPercentage", "promotionalPrice"}) {
            if (source.has(field)) {
                summary.add(field, source.get(field));
            }
        }
        summary.add("price", price);
        summary.add("categories", strings(source.getAsJsonArray("categories")));
        summary.add("tags", strings(source.getAsJsonArray("tags")));
        if (images.size() > 0) {
            summary.add("image", images.get(0).getAsJsonObject().get("val"));
            summary.add("thumbImage", images.get(0).getAsJsonObject().get("val"));
        }

        JsonObject product = source.deepCopy();
        product.remove("categories");
        product.remove("tags");
        product.add("images", images);
        product.add("thumbImages", images);
        if (source.get("description").getAsString().length() > LARGE_CONTENT) {
            product.addProperty("description", "TOO_LARGE_CONTENT");
        }
        JsonObject fullDetails = new JsonObject();
        fullDetails.add("productSummary", summary);
        fullDetails.add("product", product);
        return fullDetails;
    }

    /** A list of strings as the cache keeps them: [{"val": ...}]. */
    private static JsonArray strings(JsonArray values) {
        JsonArray strings = new JsonArray();
        for (JsonElement value : values) {
            JsonObject string = new JsonObject();
            string.add("val", value);
            strings.add(string);
        }
        return strings;
    }
}
