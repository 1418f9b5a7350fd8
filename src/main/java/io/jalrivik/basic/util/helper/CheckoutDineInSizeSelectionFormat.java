/*
 * Lombok adds a getter and setter for each field.
 */
package io.jalrivik.basic.util.helper;

import lombok.Getter;
import lombok.Setter;

/**
 * A dine-in area offered for a reservation, with the most seats it takes.
 */
@Getter
@Setter
public class CheckoutDineInSizeSelectionFormat {
    private int id;
    private int maximumAllowedSeats;
    private String areaName;
    private String subTitle;
    private String dineInAreaImage;
}
