/*
 * A message's title and text; its long id picks the highlighted row.
 */
package io.jalrivik.basic.rest.domain;

import lombok.Getter;

@Getter
public class NotificationMessage {
    private long messageId;
    private String title;
    private String message;
}
