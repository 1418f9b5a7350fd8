/*
 * Delivery details for a checkout: the collector's name, the requested time, the area, the
 * address, gateway information and the accepted charge quotation.
 */
package io.jalrivik.basic.rest.request;

import io.jalrivik.basic.rest.domain.DeliveryChargesQuotation;
import io.jalrivik.basic.rest.domain.DeliveryGatewayInfo;
import io.jalrivik.basic.rest.domain.DeliveryLocation;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The builder relies on the all-args constructor, while the no-args one lets an empty instance be
 * created and then filled through setters.
 */
@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DeliveryInfoRequest {
    private String collectorName;
    private String requestedDeliveryTime;
    private String deliveryArea;
    private DeliveryLocation deliveryAddress;
    private DeliveryGatewayInfo deliveryGatewayInfo;
    private DeliveryChargesQuotation acceptedDeliveryChargeQuotation;
}
