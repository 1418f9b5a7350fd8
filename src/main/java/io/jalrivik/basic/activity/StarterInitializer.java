/*
 * Called to begin the starter flow. When the device is rooted it does nothing, leaving the
 * activity to handle that case.
 */
package io.jalrivik.basic.activity;

import io.jalrivik.basic.common.AppUtils;

/**
 * Starts the starter screen's first load of the business data, except on a rooted device, where
 * the starter only shows its block dialog.
 */
class StarterInitializer {

    private final StarterActivity activity;

    StarterInitializer(StarterActivity activity) {
        this.activity = activity;
    }

    void start() {
        if (!AppUtils.isDeviceRooted(activity)) {
            activity.loadBusinessData();
        }
    }
}
