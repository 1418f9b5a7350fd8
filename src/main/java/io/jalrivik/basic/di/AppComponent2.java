package io.jalrivik.basic.di;

import io.jalrivik.basic.checkout2.OrderSummaryFragment;
import io.jalrivik.basic.checkout2.OrderSummaryFragmentMembersInjector;

/**
 * Fills the order summary tab's fields.
 */
public class AppComponent2 {

    private final ApplicationComponent root;

    public AppComponent2(ApplicationComponent root) {
        this.root = root;
    }

    public void inject(OrderSummaryFragment fragment) {
        new OrderSummaryFragmentMembersInjector(root.checkoutApi()).injectMembers(fragment);
    }
}
