/*
 * One add-on chosen for a cart line, with its sku and price.
 */
package io.jalrivik.basic.util.helper.dao;

import lombok.Data;

@Data
public class CartItemAddon {
    private String label;
    private String name;
    private String subTypeName;
    private String addonSku;
    private double price;
}
