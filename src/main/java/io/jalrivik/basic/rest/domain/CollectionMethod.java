/*
 * The ways an order can be collected: pickup, delivery, dine-in or reservation.
 */
package io.jalrivik.basic.rest.domain;

public enum CollectionMethod {
    PICK_UP, DELIVER, DINE_IN, RESERVATION
}
