/*
 * A Realm object holding the list of every cached business category.
 */
package io.jalrivik.basic.rest.domain.cache;

import io.realm.RealmList;
import io.realm.RealmObject;

import lombok.Data;

@Data
public class BusinessCategoryAll extends RealmObject {
    private RealmList<BusinessCategoryCache> businessCategories;
}
