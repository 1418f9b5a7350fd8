/*
 * Starts checkout from the cart screen. A signed-out user is sent to sign-in with the cart as the
 * return target, and a signed-in user gets a checkout task built from the fragment's cart state.
 * Each analytics event is logged only when its service is enabled.
 */
package io.jalrivik.basic.category;

import android.content.Intent;
import android.view.View;

import io.jalrivik.basic.activity.SignInActivity;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.checkout.CheckoutTask;
import io.jalrivik.basic.util.helper.BusinessHelper;

class CheckoutClickListener implements View.OnClickListener {
    final CartFragment cartFragment;
    CheckoutClickListener(CartFragment cartFragment) {
        this.cartFragment = cartFragment;
    }

    @Override
    public void onClick(View view) {
        if (BusinessHelper.isFacebookAnalyticsEnabled(cartFragment.getActivity())) {
            cartFragment.logInitiateCheckout();
        }
        // An empty signed-in user id is treated as nobody being signed in.
        if (AppUtils.getSignedInUserId(cartFragment.getActivity()).isEmpty()) {
            Intent intent = new Intent(cartFragment.getActivity(), SignInActivity.class);
            intent.putExtra(
                    "SIGN_IN_ACTIVITY_FRAG_INTENT",
                    AppUtils.SignInTarget.CART.toString()
            );
            // The host activity is finished, then sign-in is started through the fragment.
            cartFragment.getActivity().finish();
            cartFragment.startActivity(intent);
        } else {
            // The task gets the fragment's activity, cart DAO, adapter and root view, and receives
            // an empty string as its only argument.
            new CheckoutTask(
                    cartFragment.getActivity(),
                    cartFragment.cartRealmDao,
                    cartFragment.cartAdapter,
                    cartFragment.rootView
            ).execute("");
        }
        // This runs on both branches, after the redirect or after the task starts.
        if (BusinessHelper.isGoogleAnalyticsEnabled(cartFragment.getActivity())) {
            cartFragment.logBeginCheckout();
        }
    }
}
