/*
 * validate starts each line at REMOVED and moves it only when the variant sku is found.
 */
package io.jalrivik.basic.util.helper.reorder;

/**
 * How a cart line stands against the catalogue: gone, changed (price), or as it was.
 */
public enum CartReOrderStatus {
    REMOVED, MODIFIED, UNMODIFIED
}
