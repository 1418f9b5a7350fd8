package io.jalrivik.basic.rest.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class RecordPayPalPaymentRequest {
    private String paymentId;
}
