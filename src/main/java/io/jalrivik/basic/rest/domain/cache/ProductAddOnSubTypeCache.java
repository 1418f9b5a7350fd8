/*
 * One add-on choice: its name, sku, price and whether it is selected by default.
 */
package io.jalrivik.basic.rest.domain.cache;

import io.realm.RealmObject;

import lombok.Data;

@Data
public class ProductAddOnSubTypeCache extends RealmObject {
    private String name;
    private String sku;
    private ProductPriceCache price;
    private boolean defaultSelection;
}
