/*
 * Translates Retrofit HTTP failures. When a callback is given, it receives the throwable and an
 * ErrorResponse, read from the error body or built from the status code, and the ApiException it
 * returns is the result; otherwise ExceptionMapper maps the throwable. handle passes no callback,
 * so it always takes the mapper path.
 */
package io.jalrivik.basic.error.handler;

import com.annimon.stream.function.BiFunction;

import com.google.gson.Gson;

import okhttp3.ResponseBody;

import io.jalrivik.basic.error.ApiException;
import io.jalrivik.basic.error.ExceptionMapper;
import io.jalrivik.basic.error.ErrorHandler;
import io.jalrivik.basic.error.ErrorUtils;
import io.jalrivik.basic.rest.response.ErrorResponse;

import retrofit2.Response;
import retrofit2.HttpException;

public class HttpErrorHandler implements ErrorHandler {

    @Override
    public Throwable handle(Throwable t) {
        return ErrorUtils.handle(this, t);
    }

    @Override
    public Throwable handleWithCallback(Throwable t, BiFunction<Throwable, ErrorResponse, ApiException> callback) {
        // Only HttpException throwables are translated here; any other throwable is returned unchanged.
        if (t instanceof HttpException) {
            HttpException exception = (HttpException) t;
            Response response = exception.response();
            if (response != null) {
                ResponseBody body = response.errorBody();

                if (callback != null) {
                    ErrorResponse errorResponse;
                    if (body != null) {
                        // The error body is parsed as JSON directly from its character stream into
                        // ErrorResponse.
                        errorResponse = new Gson().fromJson(body.charStream(), ErrorResponse.class);
                    } else {
                        // With no body, the value of exception.code() is passed as text to
                        // withHttpCode.
                        errorResponse = ErrorResponse.withHttpCode(String.valueOf(exception.code()));
                    }
                    return callback.apply(t, errorResponse);
                } else {
                    // Without a callback the body is never read and the mapper decides the result.
                    return ExceptionMapper.map(t);
                }
            } else {
                // A null response also falls back to the mapper, even when a callback is given.
                return ExceptionMapper.map(t);
            }
        } else {
            return t;
        }
    }
}
