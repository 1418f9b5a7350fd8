/*
 * Acts both as the confirm button's click handler and as the callback of the release task it
 * starts. A click sends the card's reserve id with the stored auth token, and the task reports
 * back through onTaskCompleted. On an ErrorResponse only a message is shown and nothing changes.
 * Otherwise the cart, the card and its row all return to the completed state, and the adapter's
 * cart listener is told.
 */
package io.jalrivik.basic.reward.stamp;

import android.app.Activity;
import android.view.View;

import io.jalrivik.basic.checkout.TaskCallback;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.rest.response.ErrorResponse;
import io.jalrivik.basic.task.async.rewards.ReleaseStampTask;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.basic.util.helper.dao.CartItem;
import io.jalrivik.basic.util.helper.dao.rewards.StampCardView;

import java.util.ArrayList;

/**
 * "Redeem Later": releases the card's reservation and takes its reward out of the cart, so the
 * card can be redeemed here again.
 */
class ConfirmRedeemLaterListener implements View.OnClickListener, TaskCallback {

    final RedeemLaterClickListener redeemLaterClick;

    ConfirmRedeemLaterListener(RedeemLaterClickListener redeemLaterClick) {
        this.redeemLaterClick = redeemLaterClick;
    }

    @Override
    public void onClick(View view) {
        // The adapter's context must be an Activity, because it is cast here and again in
        // onTaskCompleted.
        new ReleaseStampTask(AppUtils.getAuthToken(redeemLaterClick.adapter.context), (Activity) redeemLaterClick.adapter.context,
                redeemLaterClick.stampCardView.getReserveId(), this).execute("");
    }

    @Override
    public void onTaskCompleted(Object output) {
        if (output instanceof ErrorResponse) {
            AppUtils.showMessage("Error Occurred while releasing your reward, Please try again later", (Activity) redeemLaterClick.adapter.context);
            return;
        }
        // Matches are collected first and removed after the loop, since removing inside a for-each
        // over the same list would throw ConcurrentModificationException; the id match ignores
        // case.
        ArrayList<CartItem> cartItems = CartHelper.getItems(redeemLaterClick.adapter.context);
        ArrayList<CartItem> released = new ArrayList<>();
        for (CartItem item : cartItems) {
            if (redeemLaterClick.stampCardView.getReserveId().equalsIgnoreCase(item.getReservationId())) {
                released.add(item);
            }
        }
        cartItems.removeAll(released);
        CartHelper.updateListOfCartItems(redeemLaterClick.adapter.context, cartItems);
        // Cleared only after the cart lookup above, which still needs the reserve id.
        redeemLaterClick.stampCardView.setReserveId(null);
        redeemLaterClick.stampCardView.setStatus(StampCardView.Status.COMPLETED);
        redeemLaterClick.holder.redeemedLayout.setVisibility(View.GONE);
        redeemLaterClick.holder.redeemButton.setVisibility(View.VISIBLE);
        redeemLaterClick.adapter.redeemCallback.onCartUpdated();
    }
}
