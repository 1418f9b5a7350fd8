package io.jalrivik.basic.reward.stamp;

import io.jalrivik.basic.rest.domain.rewards.RewardCartItem;

import java.util.ArrayList;

class RewardListListener implements OnRewardListChangedListener {

    final StampCardAdapter outer;

    RewardListListener(StampCardAdapter outer) {
        this.outer = outer;
    }

    @Override
    public void onRewardListChanged(ArrayList<RewardCartItem> rewardCartList) {
        // Adopts the passed list itself as the adapter's selection, replacing the previous one.
        outer.selectedRewardCartItems = rewardCartList;
    }
}
