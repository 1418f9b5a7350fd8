/*
 * Callback that receives the cart's item list after a change.
 */
package io.jalrivik.basic.common.listener;

import io.jalrivik.basic.util.helper.dao.CartItem;

import java.util.ArrayList;

public interface CartItemChangeListener {
    void onCartItemsChanged(ArrayList<CartItem> cartItems);
}
