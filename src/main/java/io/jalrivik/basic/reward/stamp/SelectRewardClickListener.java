package io.jalrivik.basic.reward.stamp;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.rest.domain.rewards.RewardCartItem;
import io.jalrivik.basic.util.helper.Rewards.RewardsHelper;
import io.jalrivik.basic.util.helper.dao.rewards.StampCardView;

import java.util.ArrayList;

/**
 * Confirms the reward picked in the dialog. The list holds at most the one item RewardItemListener
 * last put there.
 */
class SelectRewardClickListener implements View.OnClickListener{

    final ArrayList list;
    final StampCardAdapter outer;
    final OnReserveRequestListener listener;
    final StampCardView stampCardView;
    final Dialog dialog;

    SelectRewardClickListener(StampCardAdapter outer, ArrayList list, OnReserveRequestListener listener, StampCardView stampCardView, Dialog dialog) {
        this.outer = outer;
        this.list = list;
        this.listener = listener;
        this.stampCardView = stampCardView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v){
        // An empty list means nothing was picked, so the dialog stays open and shows a prompt.
        if (list.size() > 0) {
            RewardsHelper rewardsHelper = new RewardsHelper((Activity) outer.context);
            // A reward from a group already selected updates that entry instead of adding a second
            // one.
            if (!rewardsHelper.rewardCartGroupExistsOnSelectedRewardCartItemList((RewardCartItem) list.get(0), outer.selectedRewardCartItems)) {
                outer.selectedRewardCartItems.addAll(list);

            } else {
                rewardsHelper.updateSelectedRewardCartItem((RewardCartItem) list.get(0), outer.selectedRewardCartItems);
            }
            listener.onReserveRequest(outer.buildReserveStampRequest(stampCardView.getStampCardId(), outer.reserveOptions));
            dialog.dismiss();
        } else {
            AppUtils.showMessage("Please select a reward product to proceed", (Activity) outer.context);
        }
    }
}
