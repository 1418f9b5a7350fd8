/*
 * Stores one category in Realm together with the full details of each of its products.
 */
package io.jalrivik.basic.rest.domain.cache;

import io.realm.RealmList;
import io.realm.RealmObject;

import lombok.Data;

@Data
public class BusinessCategoryCache extends RealmObject {
    private CategoryCache category;
    private RealmList<ProductFullDetailsCache> productsFullDetails;
}
