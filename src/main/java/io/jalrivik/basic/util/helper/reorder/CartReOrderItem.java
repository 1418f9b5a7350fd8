/*
 * The result of validate. Its plain fields are set one by one. The variants field nests a single
 * VariantType that pairs the sku then and now with the price then and now.
 */
package io.jalrivik.basic.util.helper.reorder;

import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

/**
 * A cart line checked against the catalogue: its name, variant and add-on prices then and now.
 */
@Getter
@Setter
public class CartReOrderItem {
    private String productId;
    private String image;
    private int quantity;
    private CartReOrderStatus status;
    private CartReOrderChangedItem name;
    private Variants variants;
    private List<CartAddonReOrderItem> addons;

    /**
     * Wraps exactly one variant type; despite its plural name it holds no list.
     */
    @Getter
    @AllArgsConstructor
    public static class Variants {
        private VariantType types;
    }

    @Getter
    @AllArgsConstructor
    public static class VariantType {
        private CartReOrderChangedItem sku;
        private CartReOrderPrice price;
    }
}
