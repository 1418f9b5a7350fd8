package io.jalrivik.basic.activity;

import dagger.MembersInjector;

import io.jalrivik.basic.session.NavigationHelper;

public final class MainActivityRouterInjector implements MembersInjector<MainActivity> {
    private final NavigationHelper navigationHelper;

    public MainActivityRouterInjector(NavigationHelper navigationHelper) {
        this.navigationHelper = navigationHelper;
    }

    @Override
    public void injectMembers(MainActivity instance) {
        injectRouter(instance, navigationHelper);
    }


    public static void injectRouter(MainActivity instance, NavigationHelper navigationHelper) {
        instance.session = navigationHelper;
    }
}
