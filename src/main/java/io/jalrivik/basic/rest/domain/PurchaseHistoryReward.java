/*
 * A reward on a purchase: the campaign's id and title, and the purchase entries it covers.
 */
package io.jalrivik.basic.rest.domain;

import java.util.List;

import lombok.Getter;

@Getter
public class PurchaseHistoryReward {
    private Campaign campaign;
    private List<PurchaseOrderItem> purchaseEntries;

    @Getter
    public static class Campaign {
        private String campaignId;
        private String campaignTitle;
    }
}
