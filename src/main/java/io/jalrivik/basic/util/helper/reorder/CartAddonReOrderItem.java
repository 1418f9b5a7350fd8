/*
 * One catalogue add-on with its checked types, as ProductBasicDetailsReOrderHandler builds it,
 * named after the catalogue add-on.
 */
package io.jalrivik.basic.util.helper.reorder;

import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * An add-on group of a checked cart line.
 */
@Getter
@AllArgsConstructor
public class CartAddonReOrderItem {
    private String name;
    private List<CartAddonTypeReOrderItem> types;
}
