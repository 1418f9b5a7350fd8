/*
 * Mutable holder that pairs a cart item with a caption, count, group id and reward item id.
 */
package io.jalrivik.basic.rest.domain.rewards;

import io.jalrivik.basic.util.helper.dao.CartItem;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RewardCartItem {
    private String caption;
    private CartItem cartItem;
    private int count;
    private int groupId;
    private String rewardItemId;
}
