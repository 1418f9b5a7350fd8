/*
 * A delivery provider's extra information as a string-to-string map.
 */
package io.jalrivik.basic.rest.domain;

import java.util.Map;

import lombok.Getter;

@Getter
public class DeliveryProvider {
    private Map<String, String> additionalInfo;
}
