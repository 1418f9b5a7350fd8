/*
 * Reacts to cart item changes by refreshing the fragment's cart list adapter and then redrawing
 * the cart view.
 */
package io.jalrivik.basic.category;

import io.jalrivik.basic.common.listener.CartItemChangeListener;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.basic.util.helper.dao.CartItem;

import java.util.ArrayList;

class CartItemsChangedListener implements CartItemChangeListener {
    final CartFragment cartFragment;
    CartItemsChangedListener(CartFragment cartFragment) {
        this.cartFragment = cartFragment;
    }

    @Override
    public void onCartItemsChanged(ArrayList<CartItem> cartItems) {
        // The adapter is refreshed first. renderCartView gets the list passed to this callback,
        // not the fragment's own cartItems field.
        cartFragment.cartAdapter.notifyDataSetChanged();
        CartHelper.renderCartView(
                cartFragment.getActivity(),
                cartFragment.rootView,
                cartItems);
    }
}
