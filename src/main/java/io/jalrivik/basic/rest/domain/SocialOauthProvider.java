/*
 * Holds an OAuth provider's name string, read through a getter.
 */
package io.jalrivik.basic.rest.domain;

import lombok.Getter;

@Getter
public class SocialOauthProvider {
    private String name;
}
