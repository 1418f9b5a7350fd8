/*
 * The Realm-stored form of ProductSummary with the same fields. Its string lists become
 * RealmString lists, the links become ApiLinkCache, the price becomes ProductSummaryPriceCache and
 * the promotional price becomes the cache PromotionalPrice.
 */
package io.jalrivik.basic.rest.domain.cache;

import io.realm.RealmList;
import io.realm.RealmObject;

import lombok.Data;

@Data
public class ProductSummaryCache extends RealmObject {
    private String productId;
    private String name;
    private String description;
    private double ratings;
    private int comments;
    private String image;
    private String thumbImage;
    private double taxPercentage;
    private RealmList<RealmString> categories;
    private RealmList<RealmString> tags;
    private RealmList<ApiLinkCache> links;
    private ProductSummaryPriceCache price;
    private PromotionalPrice promotionalPrice;
}
