/*
 * A plain data holder: Lombok's @Data generates accessors, equals and hashCode over all seven
 * fields, including the status enum and the reward item list.
 */
package io.jalrivik.basic.util.helper.dao.rewards;

import io.jalrivik.basic.rest.domain.rewards.RewardCartItem;

import java.util.List;
import lombok.Data;

/**
 * One stamp card as the rewards list shows it: the card from the rewards response, with its
 * campaign's name, stamp count and reward items.
 */
@Data
public class StampCardView {
    /**
     * The card's state in the list: still collecting stamps, complete, or reserved.
     */
    public enum Status {
        ACTIVE, COMPLETED, RESERVE
    }
    private String stampCardId;
    private String reserveId;
    private Status status;
    private int stamps;
    private int stampsRequired;
    private String campaignName;
    private List<RewardCartItem> rewardItems;
}
