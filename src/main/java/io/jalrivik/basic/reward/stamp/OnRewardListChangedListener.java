/*
 * Takes the whole reward cart list as an ArrayList, not single items.
 */
package io.jalrivik.basic.reward.stamp;

import io.jalrivik.basic.rest.domain.rewards.RewardCartItem;

import java.util.ArrayList;

interface OnRewardListChangedListener {
    void onRewardListChanged(ArrayList<RewardCartItem> rewardCartList);
}
