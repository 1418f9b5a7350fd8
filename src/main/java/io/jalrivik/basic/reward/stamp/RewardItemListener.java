/*
 * Keeps at most one pick by clearing the shared picked list before adding the new item, so picking
 * B after A leaves only B.
 */
package io.jalrivik.basic.reward.stamp;

import io.jalrivik.basic.rest.domain.rewards.RewardCartItem;

import java.util.ArrayList;

class RewardItemListener implements OnRewardItemSelectedListener {

    final StampCardAdapter adapter;
    final ArrayList<RewardCartItem> picked;

    RewardItemListener(StampCardAdapter adapter, ArrayList<RewardCartItem> picked) {
        this.adapter = adapter;
        this.picked = picked;
    }

    @Override
    public void onRewardItemSelected(RewardCartItem item) {
        picked.clear();
        picked.add(item);
    }
}
