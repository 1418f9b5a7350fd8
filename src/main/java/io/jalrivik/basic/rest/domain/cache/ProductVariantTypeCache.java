/*
 * One variant choice: its name, sku, price, promotional price and visibility. It also holds two
 * lists of duration groups, one of per-group prices and one named disabledGroups.
 */
package io.jalrivik.basic.rest.domain.cache;

import io.realm.RealmList;
import io.realm.RealmObject;

import lombok.Data;

@Data
public class ProductVariantTypeCache extends RealmObject {
    private String name;
    private String sku;
    private ProductPriceCache price;
    private PromotionalPrice promotionalPrice;
    private boolean visible;
    private RealmList<DurationGroup> durationGroupPrices;
    private RealmList<DurationGroup> disabledGroups;
}
