/*
 * Wraps one string so that Realm lists can hold it.
 */
package io.jalrivik.basic.rest.domain.cache;

import io.realm.RealmObject;

import lombok.Data;

@Data
public class RealmString extends RealmObject {
    private String val;
}
