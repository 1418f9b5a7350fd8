package io.jalrivik.basic.rest.request;

import lombok.Data;

@Data
public class DeliverySupportedArea {
    private String deliveryAreaId;
}
