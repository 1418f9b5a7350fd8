/*
 * Holds the minimum order preparation time as a whole number of minutes.
 */
package io.jalrivik.basic.rest.domain;

import lombok.Getter;

@Getter
public class PickupSettings {
    private int minimumOrderPreparationTimeInMinutes;
}
