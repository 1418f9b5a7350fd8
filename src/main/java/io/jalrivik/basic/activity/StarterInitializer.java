package io.jalrivik.basic.activity;

/**
 * Starts the starter screen's first load of the business data.
 */
class StarterInitializer {

    private final StarterActivity activity;

    StarterInitializer(StarterActivity activity) {
        this.activity = activity;
    }

    void start() {
        activity.loadBusinessData();
    }
}
