/*
 * Code and message of a failed call, also checked by task callbacks; withHttpCode sets only the
 * code and leaves message null.
 */
package io.jalrivik.basic.rest.response;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The backend's error body.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ErrorResponse {

    private String code;
    private String message;

    public static ErrorResponse withHttpCode(String httpCode) {
        return new ErrorResponse(httpCode, null);
    }
}
