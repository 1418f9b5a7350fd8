/*
 * Maps one supported pickup sub-type from the store-front config. Each entry holds its type,
 * whether order-ahead may use it, and a title and post-checkout instructions for each language,
 * nested under data.messages.
 */
package io.jalrivik.basic.util.helper.dao;

import java.util.Map;

import lombok.Data;

/**
 * One entry of the store-front config "PickUp.CollectionMethodSubTypes.Supported" (a JSON array).
 */
@Data
public class PickupMethodSubType {
    private String type;
    private Availability availability;
    private SubTypeData data;

    @Data
    public static class Availability {
        private boolean enabledForOrderAhead;
    }

    @Data
    public static class SubTypeData {
        /**
         * Keyed by language code ("en", "es").
         */
        private Map<String, MessageData> messages;
    }

    @Data
    public static class MessageData {
        private String title;
        private String postCheckoutInstructions;
    }
}
