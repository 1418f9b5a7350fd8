/*
 * Receives the result of the reserve task started by ReserveRequestListener and updates the stamp
 * card row, the card model and the cart. It reaches the holder, the adapter and the stamp card
 * through reserveListener.redeemClick, so these objects are shared along the whole chain from the
 * redeem click to this callback. Any output that is not a ReserveStampResponse, including null,
 * takes the error branch.
 */
package io.jalrivik.basic.reward.stamp;

import android.app.Activity;
import android.view.View;

import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.rest.response.ErrorResponse;
import io.jalrivik.basic.rest.response.ReserveStampResponse;
import io.jalrivik.basic.checkout.TaskCallback;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.basic.util.helper.Rewards.RewardsHelper;
import io.jalrivik.basic.util.helper.dao.CartItem;
import io.jalrivik.basic.util.helper.dao.rewards.StampCardView;

import java.util.ArrayList;

/**
 * On success, adds the reward to the cart as a free item. On an error or no answer, shows the
 * redeem button again.
 */
class RedeemTaskListener implements TaskCallback{

    final ReserveRequestListener reserveListener;

    RedeemTaskListener(ReserveRequestListener reserveListener) {
        this.reserveListener = reserveListener;
    }

    @Override
    public void onTaskCompleted(Object output) {
        if(output instanceof ReserveStampResponse) {
            // After a successful reserve the selection is replaced with a new empty list, so the
            // next redemption starts with nothing picked.
            reserveListener.redeemClick.adapter.selectedRewardCartItems = new ArrayList<>();
            ReserveStampResponse response = (ReserveStampResponse) output;
            reserveListener.redeemClick.holder.progressLayout.setVisibility(View.GONE);
            reserveListener.redeemClick.holder.redeemedLayout.setVisibility(View.VISIBLE);
            // The redeemed reward goes into the cart as a free item
            CartItem item = RewardsHelper.rewardCartItem(response.getReserveId(), response.getCampaign().getName(),
                    response.getCampaign().getBannerImageUrl());
            CartHelper.addItem(reserveListener.redeemClick.adapter.context,item);
            // The card model records the reserve id from the response and moves to RESERVE status.
            reserveListener.redeemClick.stampCardView.setReserveId(response.getReserveId());
            reserveListener.redeemClick.stampCardView.setStatus(StampCardView.Status.RESERVE);
            // Runs after the item is added, so the callback sees the updated cart.
            reserveListener.redeemClick.adapter.redeemCallback.onCartUpdated();
            // Choosing "View Cart" runs GoToMainClickListener; the context is cast to Activity, so
            // it must be one.
            AppUtils.showActionDialog("Your reward was redeemed \n Successfully", (Activity) reserveListener.redeemClick.adapter.context, AppUtils.DialogType.SUCCESS, "View Cart", "Done",
                    new GoToMainClickListener(this));
        } else {
            reserveListener.redeemClick.holder.progressLayout.setVisibility(View.GONE);
            reserveListener.redeemClick.holder.redeemButton.setVisibility(View.VISIBLE);
            AppUtils.showMessage("Error Occured While Redeeming the reward, Please try again later",(Activity)reserveListener.redeemClick.adapter.context);

        }
    }
}
