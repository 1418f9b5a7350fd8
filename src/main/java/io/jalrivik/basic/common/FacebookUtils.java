/*
 * Serializes Facebook product items to JSON with Gson.
 */
package io.jalrivik.basic.common;

import com.google.gson.Gson;

import io.jalrivik.basic.rest.domain.FacebookProductItem;

import java.util.List;

/**
 * Facebook app event helpers.
 */
public final class FacebookUtils {

    private FacebookUtils() {
    }

    /**
     * The items as the JSON array Facebook's fb_content parameter takes, e.g.
     * [{"id":"p-latte","quantity":2,"item_price":4.5}].
     */
    public static String toJson(List<FacebookProductItem> items) {
        // A new default Gson is made on each call. An empty list gives "[]", and the field names
        // follow FacebookProductItem's Gson mapping.
        return new Gson().toJson(items);
    }
}
