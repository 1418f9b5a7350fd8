/*
 * A product's add-on group: its name, the minimum and maximum number of selections, and its types.
 */
package io.jalrivik.basic.rest.domain.cache;

import io.realm.RealmList;
import io.realm.RealmObject;

import lombok.Data;

@Data
public class ProductAddOnCache extends RealmObject {
    private String name;
    private int minSelectionsRequired;
    private int maxSelectionsAllowed;
    private RealmList<ProductAddOnTypeCache> types;
}
