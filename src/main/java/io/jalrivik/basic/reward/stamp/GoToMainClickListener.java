/*
 * Opens the cart screen from the redemption success dialog by reaching back through the redeem
 * chain to the adapter's context, which must be a MainActivity or the cast throws.
 */
package io.jalrivik.basic.reward.stamp;

import android.view.View;

import io.jalrivik.basic.activity.MainActivity;

class GoToMainClickListener implements View.OnClickListener{

    final RedeemTaskListener redeemTask;

    GoToMainClickListener(RedeemTaskListener redeemTask) {
        this.redeemTask = redeemTask;
    }

    @Override
    public void onClick(View view) {
        ((MainActivity)redeemTask.reserveListener.redeemClick.adapter.context).openMyCartFragment();
    }
}
