/*
 * A mobile number and whether it is pending verification or verified.
 */
package io.jalrivik.basic.rest.domain;

import lombok.Data;

@Data
public class NumberStatus {
    public enum Status {
        PENDING_VERIFICATION, VERIFIED
    }
    private String mobileNumber;
    private Status status;
}
