/*
 * Chooses a StarterScreenBinder once, in the constructor, and forwards every later call to it.
 * getLayout supplies the layout to show, and attach binds the views afterwards.
 */
package io.jalrivik.basic.activity.starter;

import android.app.Activity;

/**
 * Picks the starter screen's look from the category view theme: theme3 has its own, every other
 * theme the standalone one.
 */
public class CategoryViewController {

    private final StarterScreenBinder binder;

    public CategoryViewController(String theme, Activity activity) {
        // Comparing from the literal means a null theme takes the standalone binder instead of
        // throwing.
        binder = "theme3".equals(theme) ? new StandaloneStarterScreenThemeThreeBinder() : new StandaloneStarterScreenBinder();
    }

    public int getLayout() {
        return binder.getLayoutId();
    }

    public void attach(Activity activity) {
        binder.bind(activity);
    }
}
