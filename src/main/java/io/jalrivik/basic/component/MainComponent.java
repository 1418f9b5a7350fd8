package io.jalrivik.basic.component;

import io.jalrivik.basic.activity.MainActivity;
import io.jalrivik.basic.activity.MainActivityRouterInjector;
import io.jalrivik.basic.di.ApplicationComponent;

/**
 * Fills the main screen's fields.
 */
public class MainComponent {

    private final ApplicationComponent root;

    public MainComponent(ApplicationComponent root) {
        this.root = root;
    }

    public void inject(MainActivity activity) {
        new MainActivityRouterInjector(root.navigationHelper()).injectMembers(activity);
    }
}
