/*
 * Gives the starter screen a new BusinessDataRepository by direct field assignment, so that field
 * must stay visible to this package.
 */
package io.jalrivik.basic.di;

import io.jalrivik.basic.activity.StarterActivity;

/**
 * Fills the starter screen's fields.
 */
public class AppComponent {

    private final ApplicationComponent root;

    public AppComponent(ApplicationComponent root) {
        this.root = root;
    }

    public void inject(StarterActivity activity) {
        activity.businessDataRepository = root.businessDataRepository();
    }
}
