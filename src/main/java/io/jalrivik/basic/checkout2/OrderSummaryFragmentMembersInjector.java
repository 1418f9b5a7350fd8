package io.jalrivik.basic.checkout2;

import dagger.MembersInjector;
import io.jalrivik.basic.service.CheckoutApi;

/**
 * Assigns the field directly, so checkoutService must not be private.
 */
public final class OrderSummaryFragmentMembersInjector implements MembersInjector<OrderSummaryFragment> {


    public static void injectCheckoutService(OrderSummaryFragment instance, CheckoutApi checkoutService) {
        instance.checkoutService = checkoutService;
    }

}
