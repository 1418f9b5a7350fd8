/*
 * Area types for delivery support; WORLD_WIDE is the only constant.
 */
package io.jalrivik.basic.rest.domain;

public enum DeliverySupportedAreaType {
    WORLD_WIDE
}
