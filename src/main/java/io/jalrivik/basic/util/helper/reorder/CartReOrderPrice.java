/*
 * For a variant that no catalogue type matched, validate sets both values to the cart's price.
 */
package io.jalrivik.basic.util.helper.reorder;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A unit price as the cart line has it and as the catalogue has it now.
 */
@Getter
@AllArgsConstructor
public class CartReOrderPrice {
    private double oldPrice;
    private double newPrice;
}
