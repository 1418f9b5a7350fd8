/*
 * Stamp-reward campaigns: each gives its banner, the stamps a card needs, the reward items offered
 * and the consumer's cards. stampsRequired is a primitive, so an unset value reads 0.
 */
package io.jalrivik.basic.rest.response;

import io.jalrivik.basic.rest.domain.rewards.RewardCartItem;
import io.jalrivik.basic.util.helper.dao.rewards.StampCardView;

import java.util.List;
import lombok.Data;

@Data
public class RewardsResponse {
    private List<Campaign> campaigns;

    @Data
    public static class Campaign {
        private String campaignId;
        private String name;
        private String bannerImageUrl;
        private int stampsRequired;
        private List<RewardCartItem> rewardItems;
        private List<StampCardView> stampCards;
    }
}
