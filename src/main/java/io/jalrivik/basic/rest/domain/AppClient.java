/*
 * Holds a client description and version, set by its constructor, without getters.
 */
package io.jalrivik.basic.rest.domain;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class AppClient {
    private String description;
    private String version;
}
