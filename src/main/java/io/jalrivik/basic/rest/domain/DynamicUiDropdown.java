/*
 * Holds a single string value, exposed through a generated getter.
 */
package io.jalrivik.basic.rest.domain;

import lombok.Getter;

@Getter
public class DynamicUiDropdown {
    private String value;
}
