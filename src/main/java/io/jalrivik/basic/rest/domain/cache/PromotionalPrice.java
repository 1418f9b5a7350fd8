/*
 * A Realm-stored promotional amount with start and expiry dates as strings.
 */
package io.jalrivik.basic.rest.domain.cache;

import io.realm.RealmObject;

import lombok.Data;

@Data
public class PromotionalPrice extends RealmObject {
    private double amount;
    private String startDate;
    private String expiryDate;
}
