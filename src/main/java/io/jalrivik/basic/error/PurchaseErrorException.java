/*
 * Unchecked exception for a refused purchase, carrying the backend's error code and the error
 * messages about individual items.
 */
package io.jalrivik.basic.error;

import io.jalrivik.basic.rest.response.ErrorMessage;

import java.util.List;

import lombok.Getter;

/**
 * A purchase the backend refused, with its error code (PUR-E-...) and the items it names.
 */
@Getter
public class PurchaseErrorException extends RuntimeException {

    private final String errorCode;
    private final List<ErrorMessage> errorMessages;

    public PurchaseErrorException(String errorCode, String message, List<ErrorMessage> errorMessages) {
        // The message goes to RuntimeException, so getMessage returns it. The list is stored as
        // passed, including null.
        super(message);
        this.errorCode = errorCode;
        this.errorMessages = errorMessages;
    }
}
