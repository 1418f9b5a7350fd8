/*
 * A delivery quotation id, estimated time and tracking URL, all strings.
 */
package io.jalrivik.basic.rest.domain;

import lombok.Getter;

@Getter
public class DeliveryGatewayInfo {
    private String deliveryQuotationId;
    private String deliveryEstimatedTime;
    private String trackingUrl;
}
