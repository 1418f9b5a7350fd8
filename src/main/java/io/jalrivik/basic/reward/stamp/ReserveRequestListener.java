package io.jalrivik.basic.reward.stamp;

import android.app.Activity;
import android.view.View;

import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.rest.request.ReserveStampRequest;
import io.jalrivik.basic.task.async.rewards.ReserveStampTask;

class ReserveRequestListener implements OnReserveRequestListener {
    final RedeemClickListener parent;

    ReserveRequestListener(RedeemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onReserveRequest(ReserveStampRequest request) {
        // Hiding the button while the task runs blocks a second request from the same card.
        // RedeemTaskListener restores it on error.
        parent.holder.redeemButton.setVisibility(View.GONE);
        parent.holder.progressLayout.setVisibility(View.VISIBLE);
        parent.holder.progressText.setText("Redeeming...");
        ReserveStampTask redeemTask = new ReserveStampTask(AppUtils.getAuthToken(parent.outer.context), (Activity) parent.outer.context, request,new RedeemTaskListener(this));
        redeemTask.execute("");
    }
}
