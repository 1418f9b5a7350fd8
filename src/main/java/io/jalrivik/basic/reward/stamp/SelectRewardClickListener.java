/*
 * Confirm handler for the reward selection dialog. When something is picked, it merges the pick
 * into the adapter's selected list, sends a reserve request for this stamp card and closes the
 * dialog; when nothing is picked, it shows a message and leaves the dialog open.
 */
package io.jalrivik.basic.reward.stamp;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.rest.domain.rewards.RewardCartItem;
import io.jalrivik.basic.util.helper.Rewards.RewardsHelper;
import io.jalrivik.basic.util.helper.dao.rewards.StampCardView;

import java.util.ArrayList;

class SelectRewardClickListener implements View.OnClickListener{

    final ArrayList<RewardCartItem> picked;
    final StampCardAdapter adapter;
    final OnReserveRequestListener listener;
    final StampCardView stampCardView;
    final Dialog dialog;

    SelectRewardClickListener(StampCardAdapter adapter, ArrayList<RewardCartItem> picked, OnReserveRequestListener listener, StampCardView stampCardView, Dialog dialog) {
        this.adapter = adapter;
        this.picked = picked;
        this.listener = listener;
        this.stampCardView = stampCardView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v){
        // An empty picked list stops here, so the get(0) calls below always have an element.
        if (picked.size() > 0) {
            RewardsHelper rewardsHelper = new RewardsHelper((Activity) adapter.context);
            // If no selected item shares the pick's reward cart group, every picked item is
            // appended; otherwise RewardsHelper updates the selected list for that group instead
            // of adding another entry.
            if (!rewardsHelper.rewardCartGroupExistsOnSelectedRewardCartItemList(picked.get(0), adapter.selectedRewardCartItems)) {
                adapter.selectedRewardCartItems.addAll(picked);

            } else {
                rewardsHelper.updateSelectedRewardCartItem(picked.get(0), adapter.selectedRewardCartItems);
            }
            // The request is built after the selected list has been updated, from the card id and
            // the adapter's reserve options.
            listener.onReserveRequest(adapter.buildReserveStampRequest(stampCardView.getStampCardId(), adapter.reserveOptions));
            dialog.dismiss();
        } else {
            AppUtils.showMessage("Please select a reward product to proceed", (Activity) adapter.context);
        }
    }
}
