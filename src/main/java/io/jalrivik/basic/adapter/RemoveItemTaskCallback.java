/*
 * Handles the result of a cart removal. Unless the result is an ErrorResponse, every stored item
 * sharing the removed item's reservation id is dropped, the stored cart is rewritten and redrawn,
 * the dialog closes and the adapter's list is replaced. On error it restores the content view and
 * shows a message, leaving the cart and the dialog open.
 */
package io.jalrivik.basic.adapter;

import android.app.Activity;
import android.view.View;

import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.rest.response.ErrorResponse;
import io.jalrivik.basic.checkout.TaskCallback;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.basic.util.helper.dao.CartItem;

import java.util.ArrayList;
import java.util.List;

class RemoveItemTaskCallback implements TaskCallback {

    final RemoveItemConfirmListener owner;

    RemoveItemTaskCallback(RemoveItemConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    public void onTaskCompleted(Object object) {
        if (!(object instanceof ErrorResponse)) {
            ArrayList<CartItem> cartItems = CartHelper.getItems(owner.listener.owner.context);
            List<CartItem> toRemove = new ArrayList<>();

            // Remove every cart item that belongs to the same reservation
            for (CartItem item : cartItems) {
                // Matching ignores case. Items without a reservation id are always kept, and if
                // the removed item's id is null nothing matches.
                if (item.getReservationId() != null && item.getReservationId().equalsIgnoreCase(
                        owner.listener.item.getReservationId())
                ) {
                    toRemove.add(item);
                }
            }

            cartItems.removeAll(toRemove);
            CartHelper.updateListOfCartItems(owner.listener.owner.context, cartItems);

            owner.contentView.setVisibility(View.VISIBLE);
            owner.loadingView.setVisibility(View.GONE);
            CartHelper.renderCartView(owner.listener.owner.context, owner.listener.owner.cartView, cartItems);
            owner.dialog.dismiss();

            // The adapter's own list is refilled from the saved cart, so the list shows exactly
            // what was stored.
            owner.listener.owner.items.clear();
            owner.listener.owner.items.addAll(cartItems);
            owner.listener.owner.notifyDataSetChanged();
        } else {
            owner.contentView.setVisibility(View.VISIBLE);
            owner.loadingView.setVisibility(View.GONE);
            AppUtils.showMessage("Error Occurred while removing your product", (Activity) owner.listener.owner.context);
        }
    }
}
