/*
 * A plain holder of an add-on's name, price and currency, with getters and setters generated by
 * Lombok.
 */
package io.jalrivik.basic.adapter;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AddOnItem {
    private String name;
    private double price;
    private String currency;
}
