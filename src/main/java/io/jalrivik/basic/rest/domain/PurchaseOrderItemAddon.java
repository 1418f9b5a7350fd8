/*
 * One chosen add-on on an order line: the add-on, type and subtype names, the subtype id and the
 * price.
 */
package io.jalrivik.basic.rest.domain;

import lombok.Getter;

@Getter
public class PurchaseOrderItemAddon {
    private String addOnName;
    private String addOnTypeName;
    private String addOnSubTypeId;
    private String addOnSubTypeName;
    private double addOnPrice;
}
