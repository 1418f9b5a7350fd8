package io.jalrivik.basic.reward.stamp;

import io.jalrivik.basic.rest.domain.rewards.RewardCartItem;

import java.util.ArrayList;

/**
 * Single selection: each pick replaces the previous one, so the list never holds more than one
 * item.
 */
class RewardItemListener implements OnRewardItemSelectedListener {

    final StampCardAdapter outer;
    final ArrayList list;

    RewardItemListener(StampCardAdapter outer, ArrayList list) {
        this.outer = outer;
        this.list = list;
    }

    @Override
    public void onRewardItemSelected(RewardCartItem item) {
        list.clear();
        list.add(item);
    }
}
