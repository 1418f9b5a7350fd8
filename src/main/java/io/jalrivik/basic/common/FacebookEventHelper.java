/*
 * Formats product lists for Facebook event parameters by handing them to FacebookUtils unchanged.
 */
package io.jalrivik.basic.common;

import io.jalrivik.basic.rest.domain.FacebookProductItem;

import java.util.List;

/**
 * Facebook app event parameters.
 */
public final class FacebookEventHelper {

    private FacebookEventHelper() {
    }

    /**
     * The fb_content value for a list of products (see FacebookUtils.toJson).
     */
    public static String formatProductList(List<FacebookProductItem> items) {
        // Gives the same output as FacebookUtils.toJson, so the two always agree.
        return FacebookUtils.toJson(items);
    }
}
