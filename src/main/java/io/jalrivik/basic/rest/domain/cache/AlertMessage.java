/*
 * Each map can be read and replaced through the @Data accessors, and two alerts with equal maps
 * compare as equal.
 */
package io.jalrivik.basic.rest.domain.cache;

import java.util.Map;

import lombok.Data;

/**
 * The notice a product carries as JSON in its "AlertMessage" additional info: title and text per
 * language, and an optional style (a "color").
 */
@Data
public class AlertMessage {
    private Map<String, String> title;
    private Map<String, String> text;
    private Map<String, String> style;
}
