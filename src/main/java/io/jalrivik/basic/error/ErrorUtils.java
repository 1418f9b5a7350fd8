package io.jalrivik.basic.error;

public final class ErrorUtils {

    /**
     * Runs the handler with a null callback, so handlers fall back to their own default mapping.
     */
    public static Throwable handle(ErrorHandler errorHandler, Throwable t) {
        return errorHandler.handleWithCallback(t, null);
    }

}
