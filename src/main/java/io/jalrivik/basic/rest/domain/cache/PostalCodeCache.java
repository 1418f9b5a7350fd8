/*
 * A Realm-stored postal code, held as a number, with its country and suburb.
 */
package io.jalrivik.basic.rest.domain.cache;

import io.realm.RealmObject;

import lombok.Data;

@Data
public class PostalCodeCache extends RealmObject {
    private long postalCode;
    private String country;
    private String suburb;
}
