/*
 * Turns I/O failures into user-facing errors built by ErrorMessages from the stored context,
 * choosing a timeout, unreachable-host or generic network message. Any other throwable passes
 * through unchanged, and the callback is never used.
 */
package io.jalrivik.basic.error.handler;

import android.content.Context;

import com.annimon.stream.function.BiFunction;

import io.jalrivik.basic.error.ApiException;
import io.jalrivik.basic.error.ErrorMessages;
import io.jalrivik.basic.error.ErrorHandler;
import io.jalrivik.basic.error.ErrorUtils;
import io.jalrivik.basic.rest.response.ErrorResponse;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class NetworkErrorHandler implements ErrorHandler {

    private final Context context;

    public NetworkErrorHandler(Context context) {
        this.context = context;
    }

    @Override
    public Throwable handle(Throwable t) {
        return ErrorUtils.handle(this, t);
    }

    @Override
    public Throwable handleWithCallback(Throwable t, BiFunction<Throwable, ErrorResponse, ApiException> callback) {
         if (t instanceof IOException) {
            // The specific IOException subclasses are tested inside the IOException branch; an
            // IOException that matches none of them gets the generic network error.
            if (t instanceof SocketTimeoutException) {
                return ErrorMessages.timeoutError(context, t);
            } else if (t instanceof UnknownHostException || t  instanceof ConnectException) {
                return ErrorMessages.unreachableError(context, t);
            } else {
                return ErrorMessages.networkError(context, t);
            }
        } else {
            return t;
        }
    }
}
