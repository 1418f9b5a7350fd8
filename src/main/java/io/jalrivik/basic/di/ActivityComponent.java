/*
 * Gives the checkout screen a new CheckoutApi by assigning its field directly, so that field must
 * stay visible to this package.
 */
package io.jalrivik.basic.di;

import io.jalrivik.basic.activity.CheckoutActivity;

/**
 * Fills the checkout screen's fields.
 */
public class ActivityComponent {

    private final ApplicationComponent root;

    public ActivityComponent(ApplicationComponent root) {
        this.root = root;
    }

    public void inject(CheckoutActivity activity) {
        activity.checkoutApi = root.checkoutApi();
    }
}
