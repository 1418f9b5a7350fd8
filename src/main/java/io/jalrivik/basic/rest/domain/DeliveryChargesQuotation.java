/*
 * A quoted delivery charge: its numeric amount and a display name.
 */
package io.jalrivik.basic.rest.domain;

import lombok.Getter;

@Getter
public class DeliveryChargesQuotation {
    private double amount;
    private String displayName;
}
