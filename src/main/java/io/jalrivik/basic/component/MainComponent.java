/*
 * Injects the main screen and the store list screen. Each call builds a member injector around a
 * fresh service from the root component.
 */
package io.jalrivik.basic.component;

import io.jalrivik.basic.activity.BusinessStoresActivity;
import io.jalrivik.basic.activity.BusinessStoresActivityMembersInjector;
import io.jalrivik.basic.activity.MainActivity;
import io.jalrivik.basic.activity.MainActivityRouterInjector;
import io.jalrivik.basic.di.ApplicationComponent;

/**
 * Fills the fields of the main screen and of its store list.
 */
public class MainComponent {

    private final ApplicationComponent root;

    public MainComponent(ApplicationComponent root) {
        this.root = root;
    }

    public void inject(MainActivity activity) {
        // Each injection gets a new SessionManager, since the root creates one on every call.
        new MainActivityRouterInjector(root.sessionManager()).injectMembers(activity);
    }

    public void inject(BusinessStoresActivity activity) {
        new BusinessStoresActivityMembersInjector(root.businessDataRepository()).injectMembers(activity);
    }
}
