/*
 * Converts Retrofit HTTP errors to ApiExceptions and returns anything else unchanged.
 */
package io.jalrivik.basic.error;

import retrofit2.HttpException;

/**
 * An HTTP error whose body can't be read becomes an ApiException carrying the HTTP status.
 */
public final class ExceptionMapper {

    private ExceptionMapper() {
    }

    public static Throwable map(Throwable t) {
        if (t instanceof HttpException) {
            HttpException exception = (HttpException) t;
            // The status becomes the code, so 404 gives "404", and the response's reason phrase
            // becomes the message.
            return new ApiException(String.valueOf(exception.code()), exception.message(), t);
        }
        return t;
    }
}
