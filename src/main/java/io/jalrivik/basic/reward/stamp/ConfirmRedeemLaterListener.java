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

    final RedeemLaterClickListener parent;

    ConfirmRedeemLaterListener(RedeemLaterClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        new ReleaseStampTask(AppUtils.getAuthToken(parent.outer.context), (Activity) parent.outer.context,
                parent.stampCardView.getReserveId(), this).execute("");
    }

    @Override
    public void onTaskCompleted(Object output) {
        if (output instanceof ErrorResponse) {
            AppUtils.showMessage("Error Occurred while releasing your reward, Please try again later", (Activity) parent.outer.context);
            return;
        }
        ArrayList<CartItem> cartItems = CartHelper.getItems(parent.outer.context);
        ArrayList<CartItem> released = new ArrayList<>();
        for (CartItem item : cartItems) {
            if (parent.stampCardView.getReserveId().equalsIgnoreCase(item.getReservationId())) {
                released.add(item);
            }
        }
        cartItems.removeAll(released);
        CartHelper.updateListOfCartItems(parent.outer.context, cartItems);
        parent.stampCardView.setReserveId(null);
        parent.stampCardView.setStatus(StampCardView.Status.COMPLETED);
        parent.holder.redeemedLayout.setVisibility(View.GONE);
        parent.holder.redeemButton.setVisibility(View.VISIBLE);
        parent.outer.redeemCallback.onCartUpdated();
    }
}
