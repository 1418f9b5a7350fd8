/*
 * Holds one text map, readable only through its Lombok-generated getter.
 */
package io.jalrivik.basic.rest;

import java.util.Map;

import lombok.Getter;

/**
 * A message the business configures, by language code.
 */
@Getter
public class AdditionalInfoMessage {
    private Map<String, String> text;
}
