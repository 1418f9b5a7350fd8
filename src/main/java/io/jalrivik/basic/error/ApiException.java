/*
 * Unchecked exception carrying an error code beside the user-facing message. Its factory turns any
 * failure from a call into one.
 */
package io.jalrivik.basic.error;

import android.content.Context;

import io.jalrivik.basic.error.handler.HttpErrorHandler;
import io.jalrivik.basic.error.handler.NetworkErrorHandler;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import lombok.Getter;

/**
 * An error the screens show: the backend's error code and a message for the user.
 */
@Getter
public class ApiException extends RuntimeException {

    public static final String UNKNOWN_ERROR = "UNKNOWN";

    private final String code;
    private final String displayMessage;

    public ApiException(String code, String displayMessage, Throwable cause) {
        // The display message doubles as getMessage, so logs show what the user sees.
        super(displayMessage, cause);
        this.code = code;
        this.displayMessage = displayMessage;
    }

    /**
     * Network failures get their messages from NetworkErrorHandler, HTTP errors the backend's
     * code and message from HttpErrorHandler; anything else is the generic internal error.
     */
    public static ApiException from(Throwable t, Context context) {
        // Network mapping runs first, and its result goes through the HTTP handler. That handler
        // calls back with the parsed error body to build the exception.
        Throwable mapped = new HttpErrorHandler().handleWithCallback(new NetworkErrorHandler(context).handle(t),
                (cause, errorResponse) -> new ApiException(errorResponse.getCode(), errorResponse.getMessage(), cause));
        if (mapped instanceof ApiException) {
            return (ApiException) mapped;
        }
        // Any result that is not an ApiException becomes UNKNOWN, keeping the original throwable
        // as the cause.
        return new ApiException(UNKNOWN_ERROR, context.getString(R.string.internal_error), t);
    }
}
