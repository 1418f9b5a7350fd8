/*
 * The cached price range, lowest and highest, with its cached currency.
 */
package io.jalrivik.basic.rest.domain.cache;

import io.realm.RealmObject;

import lombok.Data;

@Data
public class ProductSummaryPriceCache extends RealmObject {
    private double lowest;
    private double highest;
    private CurrencyCache currency;
}
