package io.jalrivik.basic.checkout;

/**
 * Receives an AsyncTask's result on the main thread: the response, an ErrorResponse or null.
 */
public interface TaskCallback {
    void onTaskCompleted(Object result);
}
