/*
 * The variant chosen for a cart line: its type sku and price.
 */
package io.jalrivik.basic.util.helper.dao;

import lombok.Data;

@Data
public class CartItemVariant {
    private String label;
    private String typeName;
    private String typeSku;
    private double price;
}
