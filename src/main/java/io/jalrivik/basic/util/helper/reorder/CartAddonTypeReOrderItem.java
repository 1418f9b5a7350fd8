/*
 * One catalogue add-on type with the cart's matching sub-types. The list is empty when the cart
 * chose none of this type's sub-types.
 */
package io.jalrivik.basic.util.helper.reorder;

import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * An add-on type of a checked cart line, with the chosen sub-types.
 */
@Getter
@AllArgsConstructor
public class CartAddonTypeReOrderItem {
    private String name;
    private List<CartAddonSubTypesReOrderItem> subtypes;
}
