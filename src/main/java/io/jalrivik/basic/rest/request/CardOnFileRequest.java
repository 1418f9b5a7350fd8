/*
 * A request body naming a stored card by its id.
 */
package io.jalrivik.basic.rest.request;

import lombok.Data;

@Data
public class CardOnFileRequest {
    private String cardId;
}
