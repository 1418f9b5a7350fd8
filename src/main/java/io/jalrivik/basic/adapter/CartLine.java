/*
 * Holds one cart line's name, quantity, currency, description and price; Lombok generates setters
 * only, no getters.
 */
package io.jalrivik.basic.adapter;

import lombok.Setter;

@Setter
public class CartLine {
    private String name;
    private int quantity;
    private String currency;
    private String description;
    private double price;
}
