/*
 * Dagger members injector for OrderSummaryFragment: it holds one CheckoutApi and, in
 * injectMembers, writes it into the fragment's checkoutService field, which is package-private so
 * this class can assign it directly.
 */
package io.jalrivik.basic.checkout2;

import dagger.MembersInjector;
import io.jalrivik.basic.service.CheckoutApi;

public final class OrderSummaryFragmentMembersInjector implements MembersInjector<OrderSummaryFragment> {
    private final CheckoutApi checkoutService;

    public OrderSummaryFragmentMembersInjector(CheckoutApi checkoutService) {
        this.checkoutService = checkoutService;
    }

    @Override
    public void injectMembers(OrderSummaryFragment instance) {
        injectCheckoutService(instance, checkoutService);
    }



    /**
     * Static form of the same assignment, usable without an injector instance.
     */
    public static void injectCheckoutService(OrderSummaryFragment instance, CheckoutApi checkoutService) {
        instance.checkoutService = checkoutService;
    }

}
