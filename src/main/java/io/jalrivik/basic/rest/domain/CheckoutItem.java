/*
 * A mutable checkout line: product and quantity, a note, the chosen variant, selected add-on
 * subtype ids and a line id.
 */
package io.jalrivik.basic.rest.domain;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CheckoutItem {
    private String productId;
    private int quantity;
    private String note;
    private String variantId;
    private List<String> addOnSubTypeIds;
    private String lineItemId;
}
