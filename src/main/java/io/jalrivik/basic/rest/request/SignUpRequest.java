/*
 * Sign-up payload holding names, username, password, msisdn and the chosen notification channels,
 * built in one step or set field by field.
 */
package io.jalrivik.basic.rest.request;

import io.jalrivik.basic.rest.domain.ConsumerNotificationChannel;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Builder
@Data
@EqualsAndHashCode(callSuper = true)
@AllArgsConstructor
@NoArgsConstructor
public class SignUpRequest extends Request {
    private String firstName, lastName, username, password, msisdn;
    private List<ConsumerNotificationChannel> consumerNotificationChannels;
}
