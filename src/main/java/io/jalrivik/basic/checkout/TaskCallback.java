/*
 * A single-method interface, so callers can pass a lambda to receive a task's outcome.
 */
package io.jalrivik.basic.checkout;

/**
 * Receives the result of a background task: the answer, an ErrorResponse, or null on failure.
 */
public interface TaskCallback {
    void onTaskCompleted(Object result);
}
