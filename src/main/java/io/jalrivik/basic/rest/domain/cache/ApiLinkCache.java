/*
 * A Realm-stored copy of an ApiLink's rel and uri.
 */
package io.jalrivik.basic.rest.domain.cache;

import io.realm.RealmObject;

import lombok.Data;

@Data
public class ApiLinkCache extends RealmObject {
    private String rel;
    private String uri;
}
