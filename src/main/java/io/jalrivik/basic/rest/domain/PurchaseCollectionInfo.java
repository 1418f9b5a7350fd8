/*
 * A purchase's collector name and requested collection time, both plain strings, with Lombok
 * getters and setters.
 */
package io.jalrivik.basic.rest.domain;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PurchaseCollectionInfo {
    private String collectorName;
    private String requestedCollectionTime;
}
