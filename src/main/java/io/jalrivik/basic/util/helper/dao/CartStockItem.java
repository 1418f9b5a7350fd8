/*
 * A product and variant reference in the cart, with its name, image and price as text.
 */
package io.jalrivik.basic.util.helper.dao;

import lombok.Data;

@Data
public class CartStockItem {
    private String productId;
    private String variantId;
    private String productName;
    private String imageUrl;
    private String price;
}
