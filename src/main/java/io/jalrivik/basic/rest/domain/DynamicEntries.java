/*
 * A key and value string pair, readable through generated getters.
 */
package io.jalrivik.basic.rest.domain;

import lombok.Getter;

@Getter
public class DynamicEntries {
    private String key;
    private String value;
}
