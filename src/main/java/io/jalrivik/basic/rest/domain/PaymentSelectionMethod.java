/*
 * A selectable payment method's id and header text, both settable.
 */
package io.jalrivik.basic.rest.domain;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PaymentSelectionMethod {
    private String id;
    private String header;
}
