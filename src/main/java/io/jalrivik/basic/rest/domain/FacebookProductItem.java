package io.jalrivik.basic.rest.domain;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class FacebookProductItem {
    private String id;
    private int quantity;
    private double itemPrice;
}
