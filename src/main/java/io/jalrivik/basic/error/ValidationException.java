/*
 * An unchecked exception that only carries the message passed to its constructor.
 */
package io.jalrivik.basic.error;

/**
 * Input the backend refused; its message is shown to the user as it is.
 */
public class ValidationException extends RuntimeException {

    public ValidationException(String message) {
        super(message);
    }
}
