/*
 * Broadcast receiver that only logs, with the starter activity's class name. The activity's state
 * is never changed.
 */
package io.jalrivik.basic.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Hears the "registrationComplete" local broadcast while the starter screen is in front.
 */
class StarterRegistrationReceiver extends BroadcastReceiver {

    private final StarterActivity activity;

    StarterRegistrationReceiver(StarterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("StarterActivity", "Push registration complete while " + activity.getLocalClassName() + " is shown");
    }
}
