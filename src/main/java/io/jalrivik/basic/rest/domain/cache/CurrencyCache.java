/*
 * A Realm-stored copy of a currency's code and symbol.
 */
package io.jalrivik.basic.rest.domain.cache;

import io.realm.RealmObject;

import lombok.Data;

@Data
public class CurrencyCache extends RealmObject {
    private String code;
    private String symbol;
}
