/*
 * Dagger members injector for MainActivity. injectMembers hands its stored SessionManager to the
 * static injectRouter, which writes it into the activity's session field.
 */
package io.jalrivik.basic.activity;

import dagger.MembersInjector;

import io.jalrivik.basic.session.SessionManager;

public final class MainActivityRouterInjector implements MembersInjector<MainActivity> {
    private final SessionManager sessionManager;

    public MainActivityRouterInjector(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    @Override
    public void injectMembers(MainActivity instance) {
        injectRouter(instance, sessionManager);
    }


    public static void injectRouter(MainActivity instance, SessionManager sessionManager) {
        instance.session = sessionManager;
    }
}
