/*
 * Turns a built reserve request into a running ReserveStampTask. It swaps the row's redeem button
 * for a progress indicator with a "Redeeming..." label, then starts the task with the user's auth
 * token and a RedeemTaskListener, which finishes or restores the row when the task ends.
 */
package io.jalrivik.basic.reward.stamp;

import android.app.Activity;
import android.view.View;

import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.rest.request.ReserveStampRequest;
import io.jalrivik.basic.task.async.rewards.ReserveStampTask;

class ReserveRequestListener implements OnReserveRequestListener {
    final RedeemClickListener redeemClick;

    ReserveRequestListener(RedeemClickListener redeemClick) {
        this.redeemClick = redeemClick;
    }

    @Override
    public void onReserveRequest(ReserveStampRequest request) {
        redeemClick.holder.redeemButton.setVisibility(View.GONE);
        redeemClick.holder.progressLayout.setVisibility(View.VISIBLE);
        redeemClick.holder.progressText.setText("Redeeming...");
        new ReserveStampTask(AppUtils.getAuthToken(redeemClick.adapter.context), (Activity) redeemClick.adapter.context, request,new RedeemTaskListener(this)).execute("");
    }
}
