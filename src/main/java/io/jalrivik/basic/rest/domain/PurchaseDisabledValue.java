/*
 * Carries a map of strings to strings, readable only through the Lombok getter because no setter
 * exists.
 */
package io.jalrivik.basic.rest.domain;

import java.util.Map;

import lombok.Getter;

@Getter
public class PurchaseDisabledValue {
    private Map<String, String> text;
}
