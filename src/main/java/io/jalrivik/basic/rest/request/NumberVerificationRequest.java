/*
 * The mobile number to verify, and whether this is a retry.
 */
package io.jalrivik.basic.rest.request;

import lombok.Data;

@Data
public class NumberVerificationRequest {
    private String mobileNumber;
    private boolean retry;
}
