/*
 * A single price amount stored as a Realm object.
 */
package io.jalrivik.basic.rest.domain.cache;

import io.realm.RealmObject;

import lombok.Data;

@Data
public class ProductPriceCache extends RealmObject {
    private double amount;
}
