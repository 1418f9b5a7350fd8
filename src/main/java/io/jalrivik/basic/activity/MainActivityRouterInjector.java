package io.jalrivik.basic.activity;

import d.b_2;

import io.jalrivik.basic.i.NavigationHelper;

public final class MainActivityRouterInjector implements b_2<MainActivity> {

    public static void injectRouter(MainActivity instance, NavigationHelper navigationHelper) {
        instance.session = navigationHelper;
    }
}
