/*
 * The account's username, email, msisdn, first name and profile image, and whether its msisdn and
 * email are verified.
 */
package io.jalrivik.basic.rest.domain;

import lombok.Getter;

@Getter
public class SessionAccount {
    private String username;
    private String email;
    private String msisdn;
    private String firstName;
    private String profileImage;
    private boolean msisdnVerified;
    private boolean emailVerified;
}
