/*
 * Pickup variants: NONE, or curbside, in-store and drive-through choices.
 */
package io.jalrivik.basic.rest.domain;

public enum PickupOption {
    NONE, CURBSIDE, IN_STORE_DINE_IN, IN_STORE_TO_GO, DRIVE_THROUGH
}
