/*
 * The contract for a starter screen variant: a layout id, plus a bind step run on the activity
 * once that layout is shown.
 */
package io.jalrivik.basic.activity.starter;

import android.app.Activity;

/**
 * One look of the starter screen: its layout, and what it sets on the views once shown.
 */
public interface StarterScreenBinder {
    int getLayoutId();

    void bind(Activity activity);
}
