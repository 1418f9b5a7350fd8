/*
 * Values telling a delivery-address picker which field it edits.
 */
package io.jalrivik.basic.util.helper;

/**
 * Which part of a delivery address a selection dialog changes.
 */
public enum BusinessDeliveryChangeType {
    CHANGE_STATE, CHANGE_ZIP
}
