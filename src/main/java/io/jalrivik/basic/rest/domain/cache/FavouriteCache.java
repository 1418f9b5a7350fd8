/*
 * A Realm record of a favourite: a numeric id, a product id and a business store. The no-argument
 * constructor is the one Realm uses to create objects.
 */
package io.jalrivik.basic.rest.domain.cache;

import io.realm.RealmObject;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class FavouriteCache extends RealmObject {
    private int favouriteId;
    private String productId;
    private String businessStore;
}
