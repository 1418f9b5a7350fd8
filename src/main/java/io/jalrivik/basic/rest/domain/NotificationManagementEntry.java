/*
 * Holds one action string, read through a generated getter.
 */
package io.jalrivik.basic.rest.domain;

import lombok.Getter;

@Getter
public class NotificationManagementEntry {
    private String action;
}
