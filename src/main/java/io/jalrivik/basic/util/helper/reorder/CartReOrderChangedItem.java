/*
 * An immutable pair with getters only. For a variant sku, updated stays null when no catalogue
 * variant type matched.
 */
package io.jalrivik.basic.util.helper.reorder;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A value as the cart line has it (old) and as the catalogue has it now (updated; null when gone).
 */
@Getter
@AllArgsConstructor
public class CartReOrderChangedItem {
    private String old;
    private String updated;
}
