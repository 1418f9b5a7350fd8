/*
 * Builds ApiExceptions for timeouts, unreachable hosts and other network failures. Each gets a
 * NET- code and a localized message, and keeps the failure as its cause.
 */
package io.jalrivik.basic.error;

import android.content.Context;

import io.jalrivik.clermont.pk34JM58YFYXH21.R;

/**
 * The ApiExceptions for failures that never reached the backend.
 */
public final class ErrorMessages {

    /**
     * Local codes that screens can compare against getCode; the context only supplies the string
     * resources.
     */
    public static final String TIMEOUT = "NET-TIMEOUT";
    public static final String UNREACHABLE = "NET-UNREACHABLE";
    public static final String NETWORK = "NET-ERROR";

    private ErrorMessages() {
    }

    public static ApiException timeoutError(Context context, Throwable t) {
        return new ApiException(TIMEOUT, context.getString(R.string.error_timeout), t);
    }

    public static ApiException unreachableError(Context context, Throwable t) {
        return new ApiException(UNREACHABLE, context.getString(R.string.error_unreachable), t);
    }

    public static ApiException networkError(Context context, Throwable t) {
        return new ApiException(NETWORK, context.getString(R.string.error_network), t);
    }
}
