/*
 * One ordered line: the product and variant ids and names, the variant's price, the count, the
 * chosen add-ons and a redeemable flag. Every field has a getter and a setter.
 */
package io.jalrivik.basic.rest.domain;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PurchaseOrderItem {
    private String lineItemId;
    private String productId;
    private String productName;
    private String image;
    private String variantId;
    private String variantName;
    private double variantPrice;
    private int count;
    private List<PurchaseOrderItemAddon> addOns;
    private boolean redeemable;
}
