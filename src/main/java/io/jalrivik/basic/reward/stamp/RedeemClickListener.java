/*
 * Starts a stamp card redemption by asking the adapter to show reward selection for this card,
 * with a ReserveRequestListener built around this listener. The adapter, card and holder kept here
 * are read by every later step of the chain.
 */
package io.jalrivik.basic.reward.stamp;

import android.view.View;

import io.jalrivik.basic.util.helper.dao.rewards.StampCardView;

class RedeemClickListener implements View.OnClickListener{

    final StampCardView stampCardView;
    final StampCardAdapter.StampCardViewHolder holder;
    final StampCardAdapter adapter;

    RedeemClickListener(StampCardAdapter adapter, StampCardView stampCardView, StampCardAdapter.StampCardViewHolder holder) {
        this.adapter = adapter;
        this.stampCardView = stampCardView;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        adapter.showRewardSelection(stampCardView,new ReserveRequestListener(this));
    }
}
