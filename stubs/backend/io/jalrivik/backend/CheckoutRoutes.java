// Backend replacement (the real server can't be had): the checkout area. Bills are priced from the
// cart lines and the catalogue in business.json, promo codes come from business.json, placed orders
// go to Backend.orders, and the payment gateways' windows and stored cards answer unpaid.
package io.jalrivik.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class CheckoutRoutes {
    private final Backend backend;
    /** How many orders each business took in a month ("businessId yyyy-MM"). */
    private final Map<String, Integer> monthlyOrders = new ConcurrentHashMap<>();
    /** Reserved promo codes: the reduction percentage by reservation id. */
    private final Map<String, Double> promoReservations = new ConcurrentHashMap<>();
    /** Each account's latest bill request, which a PayPal payment pays for. */
    private final Map<String, JsonObject> latestBills = new ConcurrentHashMap<>();
    private final AtomicInteger sequence = new AtomicInteger(1000);

    public CheckoutRoutes(Backend backend) {
        this.backend = backend;
        backend.route("POST", "/business/{id}/purchases/quote", this::quote);
        backend.route("POST", "/business/{id}/promo-codes/{code}/reserve", this::reservePromoCode);
        backend.route("POST", "/business/{id}/purchases", this::checkout);
        backend.route("POST", "/business/{id}/purchases/paypal", this::recordPayPal);
        backend.route("POST", "/business/{id}/purchases/{trx}/payments/{gateway}/init", this::initPayment);
        backend.route("GET", "/business/{id}/purchases/{trx}/payments/{gateway}/window", this::paymentWindow);
        backend.route("POST", "/business/{id}/purchases/{trx}/cancel", this::cancel);
        backend.route("POST", "/business/{id}/payments/{gateway}/card-on-file", request -> {
            backend.account(request);
            throw Backend.error(402, "PAY-E-1001", "The card was declined.");
        });
    }

    /** The CartQuoteResponse of a CheckoutRequest. */
    private Object quote(Backend.Request request) {
        JsonObject bill = request.json(JsonObject.class);
        latestBills.put(backend.account(request), bill);
        return price(request.param("id"), bill);
    }

    private Object reservePromoCode(Backend.Request request) {
        backend.account(request);
        for (JsonElement promo : backend.business.getAsJsonArray("promoCodes")) {
            if (promo.getAsJsonObject().get("code").getAsString().equals(request.param("code"))) {
                String reservationId = "promo-" + sequence.incrementAndGet();
                double percentage = promo.getAsJsonObject().get("reductionPercentage").getAsDouble();
                promoReservations.put(reservationId, percentage);
                JsonObject reservation = new JsonObject();
                reservation.addProperty("reductionPercentage", String.format(Locale.US, "%.0f", percentage));
                reservation.addProperty("transactionId", reservationId);
                return reservation;
            }
        }
        throw Backend.error(400, "PROMO-E-1001", "The promo code " + request.param("code") + " is not valid.");
    }

    /**
     * Places the order (CheckoutResponse). Refused when the business reached its monthly
     * transaction limit (PUR-E-1003), when it throttles orders and the time asked for (a slot)
     * already holds its ordersPerSlot (PUR-E-1011), or when an item has less stock than asked for
     * (PUR-E-1006).
     */
    private Object checkout(Backend.Request request) {
        String account = backend.account(request);
        JsonObject details = backend.area(BusinessRoutes.class).find(request.param("id"));
        if (details.has("monthlyTransactionLimit")
                && monthlyOrders.getOrDefault(request.param("id") + " " + utc("yyyy-MM"), 0) >= details.get("monthlyTransactionLimit").getAsInt()) {
            throw Backend.error(409, "PUR-E-1003", "Monthly transaction limit reached.");
        }
        JsonObject checkout = request.json(JsonObject.class);
        for (JsonElement plugin : details.getAsJsonArray("pluginSummary")) {
            if (plugin.getAsJsonObject().get("id").getAsString().equals("Jalrivik-Order-Throttling")
                    && backend.orders.inSlot(request.param("id"), Orders.requestedTime(checkout)) >= details.get("ordersPerSlot").getAsInt()) {
                throw Backend.error(409, "PUR-E-1011", "All order slots for that time are full.");
            }
        }
        JsonArray stockErrors = new JsonArray();
        for (JsonElement purchase : checkout.getAsJsonArray("purchases")) {
            JsonObject line = purchase.getAsJsonObject();
            JsonObject variant = variant(product(line.get("productId").getAsString()), line.get("variantId").getAsString());
            if (variant.has("stock") && variant.get("stock").getAsInt() < line.get("quantity").getAsInt()) {
                JsonObject error = new JsonObject();
                error.addProperty("type", "PRODUCT_STOCK_INSUFFICIENT");
                error.addProperty("correlationId", line.get("productId").getAsString() + "|" + line.get("variantId").getAsString());
                stockErrors.add(error);
            }
        }
        if (stockErrors.size() > 0) {
            Backend.ErrorAnswer error = Backend.error(409, "PUR-E-1006", "Some items are out of stock.");
            error.details.add("errorMessages", stockErrors);
            throw error;
        }
        return placeOrder(account, request.param("id"), checkout, checkout.get("paymentMethod").getAsString());
    }

    /** A confirmed PayPal payment of its total pays for the account's latest bill, which becomes its order. */
    private Object recordPayPal(Backend.Request request) {
        String account = backend.account(request);
        JsonObject payment = request.json(JsonObject.class);
        JsonObject bill = latestBills.remove(account);
        if (bill == null || !payment.has("paymentId")) {
            throw Backend.error(400, "PUR-E-1010", "There is no bill for this payment.");
        }
        if (Math.abs(price(request.param("id"), bill).get("totalAmount").getAsDouble() - payment.get("amount").getAsDouble()) > 0.005) {
            throw Backend.error(400, "PAY-E-1002", "The amount is not the bill's total.");
        }
        JsonObject response = placeOrder(account, request.param("id"), bill, "PAY_NOW");
        JsonObject record = new JsonObject();
        record.addProperty("gateway", "paypal");
        record.addProperty("paymentId", payment.get("paymentId").getAsString());
        record.addProperty("status", "PAID");
        order(account, response.get("transactionId").getAsString()).purchase.add("payment", record);
        return response;
    }

    /** Starts a gateway payment of the order's total; its window answers unpaid. */
    private Object initPayment(Backend.Request request) {
        JsonObject order = order(backend.account(request), request.param("trx")).purchase;
        if (Math.abs(order.get("totalAmount").getAsDouble() - Double.parseDouble(request.query("amount"))) > 0.005) {
            throw Backend.error(400, "PAY-E-1002", "The amount is not the order's total.");
        }
        JsonObject payment = new JsonObject();
        payment.addProperty("gateway", request.param("gateway"));
        payment.addProperty("status", "UNPAID");
        order.add("payment", payment);
        JsonObject response = new JsonObject();
        response.addProperty("paymentUrl", String.format("http://%s/business/%s/purchases/%s/payments/%s/window",
                request.header("Host"), request.param("id"), request.param("trx"), request.param("gateway")));
        return response;
    }

    private Object paymentWindow(Backend.Request request) {
        Orders.Order order = backend.orders.find(request.param("trx"));
        if (order == null || !order.purchase.has("payment")) {
            throw Backend.error(404, "PUR-E-1404", "No payment for this order.");
        }
        return order.purchase.get("payment");
    }

    private Object cancel(Backend.Request request) {
        order(backend.account(request), request.param("trx")).purchase.addProperty("purchaseStatus", "REJECTED");
        return null;
    }

    private JsonObject placeOrder(String account, String businessId, JsonObject checkout, String paymentMethod) {
        JsonObject order = price(businessId, checkout);
        int number = sequence.incrementAndGet();
        order.addProperty("transactionId", "trx-" + number);
        order.addProperty("orderNumber", String.valueOf(number));
        order.addProperty("purchaseStatus", "PENDING");
        order.addProperty("purchaseDate", utc("yyyy-MM-dd'T'HH:mm:ss"));
        order.addProperty("paymentMethod", paymentMethod);
        order.addProperty("pickupMethodSubtype", "NONE");
        for (String field : new String[]{"collectionMethod", "pickupMethodSubtype", "additionalComments", "collectionInfo", "dynamicFields", "deliveryInfo"}) {
            if (checkout.has(field) && !checkout.get(field).isJsonNull()) {
                order.add(field, checkout.get(field));
            }
        }
        if (checkout.has("stampCardReservationIds")) {
            order.add("rewards", backend.area(HistoryRoutes.class).redeem(checkout.getAsJsonArray("stampCardReservationIds")));
        }
        backend.orders.add(businessId, account, order);
        monthlyOrders.merge(businessId + " " + utc("yyyy-MM"), 1, Integer::sum);
        JsonObject response = new JsonObject();
        for (String field : new String[]{"transactionId", "orderNumber", "totalAmount", "paymentMethod", "collectionMethod"}) {
            if (order.has(field)) {
                response.add(field, order.get(field));
            }
        }
        return response;
    }

    /**
     * The bill of a CheckoutRequest: each line at its variant's and add-ons' catalogue prices, taxed
     * at its product's own tax percentage or else the business's (BUSINESS_TAX_ONLY when all lines
     * are taxed at the business's, else PRODUCT_TAX), then the business's service charge and
     * discount percentages of the sub-total, the delivery area's charge (or the accepted
     * quotation), the reserved promo code's reduction and the tip.
     */
    private JsonObject price(String businessId, JsonObject checkout) {
        JsonObject details = backend.area(BusinessRoutes.class).find(businessId);
        JsonArray entries = new JsonArray();
        double businessTax = details.get("taxPercentage").getAsDouble();
        double subTotal = 0;
        double tax = 0;
        boolean businessTaxOnly = true;
        for (JsonElement purchase : checkout.getAsJsonArray("purchases")) {
            JsonObject line = purchase.getAsJsonObject();
            JsonObject product = product(line.get("productId").getAsString());
            JsonObject variant = variant(product, line.get("variantId").getAsString());
            JsonObject entry = new JsonObject();
            entry.addProperty("lineItemId", line.has("lineItemId") ? line.get("lineItemId").getAsString() : "line-" + sequence.incrementAndGet());
            entry.addProperty("productId", product.get("productId").getAsString());
            entry.addProperty("productName", product.get("name").getAsString());
            entry.addProperty("variantId", variant.get("sku").getAsString());
            entry.addProperty("variantName", variant.get("name").getAsString());
            double unitPrice = variant.getAsJsonObject("price").get("amount").getAsDouble();
            entry.addProperty("variantPrice", unitPrice);
            entry.addProperty("count", line.get("quantity").getAsInt());
            JsonArray addOns = new JsonArray();
            for (JsonElement sku : line.has("addOnSubTypeIds") ? line.getAsJsonArray("addOnSubTypeIds") : new JsonArray()) {
                JsonObject addOn = addOn(product, sku.getAsString());
                unitPrice += addOn.get("addOnPrice").getAsDouble();
                addOns.add(addOn);
            }
            entry.add("addOns", addOns);
            entries.add(entry);
            subTotal += unitPrice * line.get("quantity").getAsInt();
            double taxPercentage = product.has("taxPercentage") ? product.get("taxPercentage").getAsDouble() : businessTax;
            businessTaxOnly &= taxPercentage == businessTax;
            tax += unitPrice * line.get("quantity").getAsInt() * taxPercentage / 100;
        }
        tax = round(tax);
        double serviceCharge = percentOf(subTotal, details, "serviceChargePercentage");
        double discount = percentOf(subTotal, details, "discountPercentage");
        double deliveryCharge = deliveryCharge(details, checkout);
        Double promoPercentage = checkout.has("promoReservationId") ? promoReservations.get(checkout.get("promoReservationId").getAsString()) : null;
        double promo = promoPercentage == null ? 0 : round(subTotal * promoPercentage / 100);
        double tip = checkout.has("tipAmount") ? round(checkout.get("tipAmount").getAsDouble()) : 0;

        JsonObject quote = new JsonObject();
        quote.add("purchaseEntries", entries);
        quote.addProperty("subTotalAmount", round(subTotal));
        quote.add("taxInfo", charge(tax, businessTax));
        quote.getAsJsonObject("taxInfo").addProperty("taxTypes", businessTaxOnly ? "BUSINESS_TAX_ONLY" : "PRODUCT_TAX");
        quote.add("serviceCharge", charge(serviceCharge, details.get("serviceChargePercentage").getAsDouble()));
        quote.add("discount", charge(discount, details.get("discountPercentage").getAsDouble()));
        quote.add("deliveryCharge", charge(deliveryCharge, 0));
        quote.add("promo", charge(promo, promoPercentage == null ? 0 : promoPercentage));
        quote.add("tip", charge(tip, 0));
        if (checkout.has("deliveryInfo")) {
            quote.add("deliveryInfo", checkout.get("deliveryInfo"));
        }
        quote.addProperty("totalAmount", round(subTotal + tax + serviceCharge + deliveryCharge + tip - discount - promo));
        return quote;
    }

    private static double deliveryCharge(JsonObject details, JsonObject checkout) {
        if (!checkout.has("deliveryInfo")) {
            return 0;
        }
        JsonObject deliveryInfo = checkout.getAsJsonObject("deliveryInfo");
        if (deliveryInfo.has("acceptedDeliveryChargeQuotation")) {
            return deliveryInfo.getAsJsonObject("acceptedDeliveryChargeQuotation").get("amount").getAsDouble();
        }
        for (JsonElement area : details.getAsJsonObject("deliverySettings").getAsJsonArray("deliverySupportedAreas")) {
            if (deliveryInfo.has("deliveryArea")
                    && area.getAsJsonObject().get("deliveryAreaId").getAsString().equals(deliveryInfo.get("deliveryArea").getAsString())) {
                return area.getAsJsonObject().get("deliveryCharge").getAsDouble();
            }
        }
        return 0;
    }

    private JsonObject product(String productId) {
        for (JsonElement product : backend.business.getAsJsonObject("catalogue").getAsJsonArray("products")) {
            if (product.getAsJsonObject().get("productId").getAsString().equals(productId)) {
                return product.getAsJsonObject();
            }
        }
        throw Backend.error(400, "PUR-E-1001", "No such product: " + productId);
    }

    private static JsonObject variant(JsonObject product, String sku) {
        for (JsonElement type : product.getAsJsonObject("variants").getAsJsonArray("types")) {
            if (type.getAsJsonObject().get("sku").getAsString().equals(sku)) {
                return type.getAsJsonObject();
            }
        }
        throw Backend.error(400, "PUR-E-1001", "No such variant: " + sku);
    }

    /** The chosen add-on sub-type as a PurchaseOrderItemAddon. */
    private static JsonObject addOn(JsonObject product, String sku) {
        for (JsonElement addOn : product.getAsJsonArray("addOns")) {
            for (JsonElement type : addOn.getAsJsonObject().getAsJsonArray("types")) {
                for (JsonElement subType : type.getAsJsonObject().getAsJsonArray("subTypes")) {
                    if (subType.getAsJsonObject().get("sku").getAsString().equals(sku)) {
                        JsonObject chosen = new JsonObject();
                        chosen.addProperty("addOnName", addOn.getAsJsonObject().get("name").getAsString());
                        chosen.addProperty("addOnTypeName", type.getAsJsonObject().get("name").getAsString());
                        chosen.addProperty("addOnSubTypeId", sku);
                        chosen.addProperty("addOnSubTypeName", subType.getAsJsonObject().get("name").getAsString());
                        chosen.addProperty("addOnPrice", subType.getAsJsonObject().getAsJsonObject("price").get("amount").getAsDouble());
                        return chosen;
                    }
                }
            }
        }
        throw Backend.error(400, "PUR-E-1001", "No such add-on: " + sku);
    }

    private Orders.Order order(String account, String transactionId) {
        Orders.Order order = backend.orders.find(transactionId);
        if (order == null || !account.equals(order.account)) {
            throw Backend.error(404, "PUR-E-1404", "No such order: " + transactionId);
        }
        return order;
    }

    private static String utc(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private static double percentOf(double amount, JsonObject details, String field) {
        return round(amount * details.get(field).getAsDouble() / 100);
    }

    private static JsonObject charge(double amount, double percentage) {
        JsonObject charge = new JsonObject();
        charge.addProperty("amount", amount);
        charge.addProperty("percentage", percentage);
        return charge;
    }

    private static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }
}
