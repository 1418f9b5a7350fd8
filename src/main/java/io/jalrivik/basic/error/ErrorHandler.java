/*
 * Contract for turning a throwable into another throwable, optionally through a callback that
 * receives the parsed error response.
 */
package io.jalrivik.basic.error;

import com.annimon.stream.function.BiFunction;

import io.jalrivik.basic.error.ApiException;
import io.jalrivik.basic.rest.response.ErrorResponse;

public interface ErrorHandler {

    Throwable handle(Throwable t);

    Throwable handleWithCallback(Throwable t, BiFunction<Throwable, ErrorResponse, ApiException> callback);

}
