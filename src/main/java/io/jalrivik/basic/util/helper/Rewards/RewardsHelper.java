/*
 * Converts rewards between the forms the screens, the cart and the order use. The rewards response
 * is flattened into stamp cards for a pager. Its reserved cards become free cart lines, and those
 * marked lines become free order lines. Two further methods keep at most one selected reward item
 * per group id in a caller's list.
 */
package io.jalrivik.basic.util.helper.Rewards;

import android.app.Activity;

import com.annimon.stream.Stream;

import io.jalrivik.basic.rest.domain.PurchaseOrderItem;
import io.jalrivik.basic.rest.domain.PurchaseOrderItemAddon;
import io.jalrivik.basic.rest.domain.rewards.RewardCartItem;
import io.jalrivik.basic.rest.response.RewardsResponse;
import io.jalrivik.basic.util.helper.dao.CartItem;
import io.jalrivik.basic.util.helper.dao.CartItemVariant;
import io.jalrivik.basic.util.helper.dao.rewards.StampCardView;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns rewards between their forms: the rewards response into the stamp-card list and into cart
 * lines of the reserved rewards, cart reward lines into order lines, and the reward selection.
 */
public class RewardsHelper {
    private final Activity activity;

    public RewardsHelper(Activity activity) {
        this.activity = activity;
    }

    /** Every stamp card of every campaign, in order, each with its campaign's name and rewards. */
    public List<StampCardView> prepRewardsResponseForViewPagerList(RewardsResponse rewardsResponse) {
        List<StampCardView> cards = new ArrayList<>();
        for (RewardsResponse.Campaign campaign : rewardsResponse.getCampaigns()) {
            // The cards of the response itself are changed and returned, so the response
            // afterwards carries the campaign fields too.
            for (StampCardView card : campaign.getStampCards()) {
                card.setCampaignName(campaign.getName());
                card.setStampsRequired(campaign.getStampsRequired());
                card.setRewardItems(campaign.getRewardItems());
                // Campaign order first, then card order within each campaign.
                cards.add(card);
            }
        }
        return cards;
    }

    /** A free cart line for each reserved reward, as a reservation is added to the cart. */
    public ArrayList<CartItem> convertRewardResponseToCart(RewardsResponse rewardsResponse) {
        ArrayList<CartItem> items = new ArrayList<>();
        for (RewardsResponse.Campaign campaign : rewardsResponse.getCampaigns()) {
            for (StampCardView card : campaign.getStampCards()) {
                // Only cards in RESERVE status become lines; other statuses are skipped.
                if (card.getStatus() == StampCardView.Status.RESERVE) {
                    items.add(rewardCartItem(card.getReserveId(), campaign.getName(), campaign.getBannerImageUrl()));
                }
            }
        }
        return items;
    }

    /**
     * The cart line of a reserved reward: the reservation id ties it to the reward, and zero tax
     * and price with quantity one make it a single free line.
     */
    public static CartItem rewardCartItem(String reserveId, String campaignName, String image) {
        CartItem item = new CartItem();
        item.setReservationId(reserveId);
        item.setProductName(campaignName);
        item.setRedeemedItem(true);
        item.setTax(0.0);
        // Empty add-ons and empty variant strings rather than null, so code that reads a cart line
        // finds no missing values.
        item.setAddons(new ArrayList<>());
        item.setQuantity(1);
        CartItemVariant variant = new CartItemVariant();
        variant.setPrice(0.0);
        variant.setLabel("");
        variant.setTypeName("");
        variant.setTypeSku("");
        item.setVariant(variant);
        item.setImage(image);
        return item;
    }

    /** The reward lines of the cart as order lines (free, redeemable). */
    public List<PurchaseOrderItem> convertRedeemableObjectToPurchaseEntries(List<CartItem> cartItems) {
        List<PurchaseOrderItem> entries = new ArrayList<>();
        for (CartItem cartItem : cartItems) {
            // Lines not marked as redeemed are left out, so a cart with no rewards gives an empty
            // list.
            if (cartItem.isRedeemedItem()) {
                PurchaseOrderItem entry = new PurchaseOrderItem();
                entry.setRedeemable(true);
                entry.setProductName(cartItem.getProductName());
                entry.setImage(cartItem.getImage());
                // Count comes from the cart quantity, which rewardCartItem sets to one.
                entry.setCount(cartItem.getQuantity());
                entry.setAddOns(new ArrayList<PurchaseOrderItemAddon>());
                entries.add(entry);
            }
        }
        return entries;
    }

    public boolean rewardCartGroupExistsOnSelectedRewardCartItemList(RewardCartItem item, List<RewardCartItem> selected) {
        // True when any selected item has the same group id, e.g. group 3 is found if one selected
        // item belongs to group 3.
        return Stream.of(selected).anyMatch(selectedItem -> selectedItem.getGroupId() == item.getGroupId());
    }

    /** Puts the item in place of the selected one of its group. */
    public void updateSelectedRewardCartItem(RewardCartItem item, List<RewardCartItem> selected) {
        // Every selected item of the group is replaced; if none belongs to it, the list stays
        // unchanged and the item is not added.
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).getGroupId() == item.getGroupId()) {
                selected.set(i, item);
            }
        }
    }
}
