/*
 * Holds the Android app status, whose only value is a minimum version string.
 */
package io.jalrivik.basic.rest.domain;

import lombok.Getter;

@Getter
public class ClientAppStatuses {
    private ClientAppStatus android;

    @Getter
    public static class ClientAppStatus {
        private String minimumVersion;
    }
}
