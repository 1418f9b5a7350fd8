// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics): no package of it is
// served here, so this keeps the events the app logs in memory and sends nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    /** The events logged so far, in order: name and parameters. */
    public final List<Pair<String, Bundle>> events = new ArrayList<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        events.add(new Pair<>(name, params));
    }

    public static class Event {
        public static final String BEGIN_CHECKOUT = "begin_checkout";
        public static final String CHECKOUT_PROGRESS = "checkout_progress";
        public static final String REMOVE_FROM_CART = "remove_from_cart";
        public static final String SET_CHECKOUT_OPTION = "set_checkout_option";
    }

    public static class Param {
        public static final String CHECKOUT_OPTION = "checkout_option";
        public static final String CHECKOUT_STEP = "checkout_step";
        public static final String CURRENCY = "currency";
        public static final String ITEMS = "items";
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String ITEM_VARIANT = "item_variant";
        public static final String PRICE = "price";
        public static final String QUANTITY = "quantity";
    }
}
