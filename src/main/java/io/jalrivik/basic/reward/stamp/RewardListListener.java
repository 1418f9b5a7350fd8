/*
 * Replaces the adapter's selectedRewardCartItems with the list reported on each change, so the
 * adapter holds that same list object.
 */
package io.jalrivik.basic.reward.stamp;

import io.jalrivik.basic.rest.domain.rewards.RewardCartItem;

import java.util.ArrayList;

class RewardListListener implements OnRewardListChangedListener {

    final StampCardAdapter adapter;

    RewardListListener(StampCardAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onRewardListChanged(ArrayList<RewardCartItem> rewardCartList) {
        adapter.selectedRewardCartItems = rewardCartList;
    }
}
