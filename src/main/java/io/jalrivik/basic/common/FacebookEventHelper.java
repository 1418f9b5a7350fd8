package io.jalrivik.basic.common;

import com.google.gson.Gson;

import io.jalrivik.basic.rest.domain.FacebookProductItem;

import java.util.List;

/**
 * Facebook app-event content: the products as the JSON list the "fb_content" parameter takes.
 */
public class FacebookEventHelper {
    public static String formatProductList(List<FacebookProductItem> items) {
        return new Gson().toJson(items);
    }
}
