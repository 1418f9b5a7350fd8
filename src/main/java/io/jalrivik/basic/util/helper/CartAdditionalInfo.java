package io.jalrivik.basic.util.helper;

/**
 * What CartHelper saves beside the cart (CART_ITEMS_ADDITIONAL_INFO_PREF_1.0); nothing in the app sets a field of it yet.
 */
public class CartAdditionalInfo {
}
