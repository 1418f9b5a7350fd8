/*
 * A product's full details as stored in Realm: its id, name and description, rating, comment
 * count, tax percentage, image and thumbnail lists, variants, add-ons and additional info entries.
 * The image strings are wrapped as RealmString.
 */
package io.jalrivik.basic.rest.domain.cache;

import io.realm.RealmList;
import io.realm.RealmObject;

import lombok.Data;

@Data
public class ProductCache extends RealmObject {
    private String productId;
    private String name;
    private String description;
    private double rating;
    private int comments;
    private double taxPercentage;
    private RealmList<RealmString> images;
    private RealmList<RealmString> thumbImages;
    private ProductVariantCache variants;
    private RealmList<ProductAddOnCache> addOns;
    private RealmList<ProductAdditionalInfoCache> additionalInfo;
}
