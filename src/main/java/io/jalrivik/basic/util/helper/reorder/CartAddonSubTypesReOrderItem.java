/*
 * Built only where a cart add-on sku equals a catalogue sub-type sku, so its updated sku always
 * equals the old one.
 */
package io.jalrivik.basic.util.helper.reorder;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A chosen add-on of a checked cart line: its sku and price then and now.
 */
@Getter
@AllArgsConstructor
public class CartAddonSubTypesReOrderItem {
    private CartReOrderChangedItem sku;
    private CartReOrderPrice price;
}
