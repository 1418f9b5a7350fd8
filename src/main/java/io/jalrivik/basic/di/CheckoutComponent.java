/*
 * Injects the order summary fragment through a member injector, which is given a new CheckoutApi
 * from the root component on each call.
 */
package io.jalrivik.basic.di;

import io.jalrivik.basic.checkout2.OrderSummaryFragment;
import io.jalrivik.basic.checkout2.OrderSummaryFragmentMembersInjector;

/**
 * Fills the order summary tab's fields.
 */
public class CheckoutComponent {

    private final ApplicationComponent root;

    public CheckoutComponent(ApplicationComponent root) {
        this.root = root;
    }

    public void inject(OrderSummaryFragment fragment) {
        new OrderSummaryFragmentMembersInjector(root.checkoutApi()).injectMembers(fragment);
    }
}
