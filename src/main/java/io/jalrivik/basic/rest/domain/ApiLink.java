/*
 * Pairs a rel with a uri, set through its all-arguments constructor; it has no getters.
 */
package io.jalrivik.basic.rest.domain;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class ApiLink {
    private String rel;
    private String uri;
}
