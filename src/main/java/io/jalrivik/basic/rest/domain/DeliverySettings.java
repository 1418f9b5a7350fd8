/*
 * Delivery configuration: the support range as text, the supported areas, whether quotation checks
 * are on, and a maximum delivery time in minutes.
 */
package io.jalrivik.basic.rest.domain;

import io.jalrivik.basic.rest.request.DeliverySupportedArea;

import java.util.List;

import lombok.Getter;

@Getter
public class DeliverySettings {
    private String deliverySupportRange;
    private List<DeliverySupportedArea> deliverySupportedAreas;
    private boolean deliveryQuotationCheckEnabled;
    private int maxDeliveryTimeInMinutes;
}
