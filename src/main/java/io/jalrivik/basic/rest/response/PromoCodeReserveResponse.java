/*
 * reservePromoCode saves transactionId with the code; the percentage stays a String.
 */
package io.jalrivik.basic.rest.response;

import lombok.Data;

@Data
public class PromoCodeReserveResponse {
    private String reductionPercentage;
    private String transactionId;
}
