/*
 * A topic's id, display name and current subscribed flag.
 */
package io.jalrivik.basic.rest.domain;

import lombok.Getter;

@Getter
public class NotificationTopic {
    private String topicId;
    private String name;
    private boolean subscribed;
}
