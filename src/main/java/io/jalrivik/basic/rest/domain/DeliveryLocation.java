/*
 * Lombok @Data gives every address field a getter and setter, plus equals, hashCode and toString
 * based on the field values.
 */
package io.jalrivik.basic.rest.domain;

import lombok.Data;

/**
 * A delivery address as the customer entered it.
 */
@Data
public class DeliveryLocation {
    private String addressLine1;
    private String addressLine2;
    private String suburb;
    private String city;
    private String state;
    private String postalCode;
    private String country;
}
