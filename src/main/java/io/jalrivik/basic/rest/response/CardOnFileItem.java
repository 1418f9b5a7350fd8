/*
 * One saved payment card for display: ids, processor, logo, masked number, expiry.
 */
package io.jalrivik.basic.rest.response;

import lombok.Data;

@Data
public class CardOnFileItem {
    private String cardId;
    private String gatewayProviderId;
    private String processor;
    private String processorLogoUrl;
    private String maskedCardNumber;
    private String expirationDate;
}
