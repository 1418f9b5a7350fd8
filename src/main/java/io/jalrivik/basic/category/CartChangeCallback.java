/*
 * Forwards cart-update notifications from the rewards adapter to RewardsFragment so that its cart
 * button and count badge are refreshed.
 */
package io.jalrivik.basic.category;

import io.jalrivik.basic.adapter.rewards.CartUpdateListener;

class CartChangeCallback implements CartUpdateListener {
    final RewardsFragment fragment;

    CartChangeCallback(RewardsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCartUpdated() {
        this.fragment.refreshCartBadge();
    }
}
