/*
 * Completes a reward pick that needs a variant. Once the variant is chosen, it is set on the cart
 * item, the cart item is attached to the reward entry, and the entry is appended to the adapter's
 * selected list. It then builds a reserve request for this stamp card from the adapter's reserve
 * options, passes it to the listener, and closes the dialog.
 */
package io.jalrivik.basic.reward.stamp;

import android.app.Dialog;

import io.jalrivik.basic.rest.domain.rewards.RewardCartItem;
import io.jalrivik.basic.util.helper.dao.CartItem;
import io.jalrivik.basic.util.helper.dao.CartItemVariant;
import io.jalrivik.basic.util.helper.dao.rewards.StampCardView;

class RewardSelectionListener implements OnVariantSelectedListener {

    final CartItem cartItem;
    final RewardCartItem rewardCartItem;
    final StampCardAdapter adapter;
    final OnReserveRequestListener listener;
    final StampCardView stampCardView;
    final Dialog dialog;

    RewardSelectionListener(StampCardAdapter adapter, CartItem cartItem, RewardCartItem rewardCartItem, OnReserveRequestListener listener, StampCardView stampCardView, Dialog dialog) {
        this.adapter = adapter;
        this.cartItem = cartItem;
        this.rewardCartItem = rewardCartItem;
        this.listener = listener;
        this.stampCardView = stampCardView;
        this.dialog = dialog;
    }

    @Override
    public void onVariantSelected(CartItemVariant variant) {
        cartItem.setVariant(variant);
        rewardCartItem.setCartItem(cartItem);
        adapter.selectedRewardCartItems.add(rewardCartItem);
        listener.onReserveRequest(adapter.buildReserveStampRequest(stampCardView.getStampCardId(), adapter.reserveOptions));
        dialog.dismiss();
    }
}
