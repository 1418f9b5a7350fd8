/*
 * A price range from lowest to highest in one currency, with Lombok getters and setters.
 */
package io.jalrivik.basic.rest.domain;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ProductSummaryPrice {
    private double lowest;
    private double highest;
    private Currency currency;
}
