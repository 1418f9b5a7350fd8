/*
 * An add-on type with its name and the subtypes it offers.
 */
package io.jalrivik.basic.rest.domain.cache;

import io.realm.RealmList;
import io.realm.RealmObject;

import lombok.Data;

@Data
public class ProductAddOnTypeCache extends RealmObject {
    private String name;
    private RealmList<ProductAddOnSubTypeCache> subTypes;
}
