/*
 * A name and value pair of strings, read through getters.
 */
package io.jalrivik.basic.rest.domain;

import lombok.Getter;

@Getter
public class AdditionalInfo {
    private String name;
    private String value;
}
