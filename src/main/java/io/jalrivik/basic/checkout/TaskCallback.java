package io.jalrivik.basic.checkout;

public interface TaskCallback {
    void onTaskCompleted(Object result);
}
