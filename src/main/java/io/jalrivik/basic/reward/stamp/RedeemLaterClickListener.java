/*
 * Asks the user to confirm deferring a stamp card reward by showing a failure-styled action
 * dialog, whose answer goes to a ConfirmRedeemLaterListener built around this listener.
 */
package io.jalrivik.basic.reward.stamp;

import android.app.Activity;
import android.view.View;

import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.util.helper.dao.rewards.StampCardView;

class RedeemLaterClickListener implements View.OnClickListener{

    final StampCardAdapter.StampCardViewHolder holder;
    final StampCardAdapter adapter;
    final StampCardView stampCardView;

    RedeemLaterClickListener(StampCardAdapter adapter, StampCardAdapter.StampCardViewHolder holder, StampCardView stampCardView) {
        this.adapter = adapter;
        this.holder = holder;
        this.stampCardView = stampCardView;
    }

    @Override
    public void onClick(View view) {
        // The adapter's context is cast to Activity for the dialog, so the adapter must be created
        // with an Activity context.
        AppUtils.showActionDialog("Do you want to redeem this reward later? Don't worry, your reward will be available for redeeming right here",
                (Activity) adapter.context, AppUtils.DialogType.FAILURE,"Redeem Later","No",
                new ConfirmRedeemLaterListener(this));
    }
}
