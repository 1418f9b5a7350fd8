/*
 * A name and description pair stored in Realm for a product.
 */
package io.jalrivik.basic.rest.domain.cache;

import io.realm.RealmObject;

import lombok.Data;

@Data
public class ProductAdditionalInfoCache extends RealmObject {
    private String name;
    private String description;
}
