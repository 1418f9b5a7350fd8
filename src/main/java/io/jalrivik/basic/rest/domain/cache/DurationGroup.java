/*
 * A Realm object linking a group id to a price.
 */
package io.jalrivik.basic.rest.domain.cache;

import io.realm.RealmObject;

import lombok.Data;

@Data
public class DurationGroup extends RealmObject {
    private String groupId;
    private double price;
}
