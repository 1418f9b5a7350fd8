/*
 * Pairs a cached product summary with that product's full cached details.
 */
package io.jalrivik.basic.rest.domain.cache;

import io.realm.RealmObject;

import lombok.Data;

@Data
public class ProductFullDetailsCache extends RealmObject {
    private ProductSummaryCache productSummary;
    private ProductCache product;
}
