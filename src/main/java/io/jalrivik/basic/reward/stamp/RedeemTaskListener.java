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

    final ReserveRequestListener parent;

    RedeemTaskListener(ReserveRequestListener parent) {
        this.parent = parent;
    }

    @Override
    public void onTaskCompleted(Object output) {
        if(output instanceof ReserveStampResponse) {
            // Selections are reset after a successful reservation, so the next redeem starts
            // empty.
            parent.parent.outer.selectedRewardCartItems = new ArrayList<>();
            ReserveStampResponse response = (ReserveStampResponse) output;
            parent.parent.holder.progressLayout.setVisibility(View.GONE);
            parent.parent.holder.redeemedLayout.setVisibility(View.VISIBLE);
            // The redeemed reward goes into the cart as a free item
            CartItem item = RewardsHelper.rewardCartItem(response.getReserveId(), response.getCampaign().getName(),
                    response.getCampaign().getBannerImageUrl());
            CartHelper.addItem(parent.parent.outer.context,item);
            parent.parent.stampCardView.setReserveId(response.getReserveId());
            // The card is marked reserved before the callback runs, so listeners see the updated
            // state.
            parent.parent.stampCardView.setStatus(StampCardView.Status.RESERVE);
            parent.parent.outer.redeemCallback.onCartUpdated();
            AppUtils.showActionDialog("Your reward was redeemed \n Successfully", (Activity) parent.parent.outer.context, AppUtils.DialogType.SUCCESS, "View Cart", "Done",
                    new GoToMainClickListener(this));
        } else {
            // The error path only hides the spinner and restores the button, leaving selections as
            // they were.
            parent.parent.holder.progressLayout.setVisibility(View.GONE);
            parent.parent.holder.redeemButton.setVisibility(View.VISIBLE);
            AppUtils.showMessage("Error Occured While Redeeming the reward, Please try again later",(Activity)parent.parent.outer.context);

        }
    }
}
