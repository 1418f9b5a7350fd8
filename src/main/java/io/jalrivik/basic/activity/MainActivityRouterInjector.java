package io.jalrivik.basic.activity;

import dagger.MembersInjector;

import io.jalrivik.basic.session.NavigationHelper;

public final class MainActivityRouterInjector implements MembersInjector<MainActivity> {

    public static void injectRouter(MainActivity instance, NavigationHelper navigationHelper) {
        instance.session = navigationHelper;
    }
}
