/*
 * An area that delivery covers: its id, state, locality and postal code.
 */
package io.jalrivik.basic.rest.request;

import lombok.Data;

@Data
public class DeliverySupportedArea {
    private String deliveryAreaId;
    private String state;
    private String locality;
    private String postalCode;
}
