/*
 * RewardItemAdapter calls it with the item whose row was just tapped.
 */
package io.jalrivik.basic.reward.stamp;

import io.jalrivik.basic.rest.domain.rewards.RewardCartItem;

interface OnRewardItemSelectedListener {
    void onRewardItemSelected(RewardCartItem item);
}
