/*
 * A product id, quantity and item price; Gson reads and writes the price under the JSON name
 * item_price.
 */
package io.jalrivik.basic.rest.domain;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class FacebookProductItem {
    private String id;
    private int quantity;
    @SerializedName("item_price")
    private double itemPrice;
}
