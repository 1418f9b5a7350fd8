/*
 * A social media link's id and link string, both read-only.
 */
package io.jalrivik.basic.rest.domain;

import lombok.Getter;

@Getter
public class SocialMediaLink {
    private String id;
    private String link;
}
