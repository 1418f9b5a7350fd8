/*
 * Immutable holder with Lombok getters and a constructor that takes type name, title and icon in
 * that order.
 */
package io.jalrivik.basic.checkout;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A pick-up sub-type offered at checkout: its type name (a PickupOption), its title, and its
 * icon's drawable id as decimal text.
 */
@Getter
@AllArgsConstructor
public class PickupOptionItem {
    private String typeName;
    private String title;
    private String icon;
}
