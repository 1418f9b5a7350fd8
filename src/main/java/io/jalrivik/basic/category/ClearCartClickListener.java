/*
 * Confirm handler for a cart dialog: it removes non-redeemable items, saves the list, redraws the
 * cart and then closes the dialog.
 */
package io.jalrivik.basic.category;

import android.app.AlertDialog;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

import io.jalrivik.basic.util.helper.CartHelper;

class ClearCartClickListener implements View.OnClickListener {
    final CartFragment cartFragment;
    final AlertDialog dialog;

    ClearCartClickListener(CartFragment cartFragment, AlertDialog dialog) {
        this.cartFragment = cartFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The analytics instance is stored on the fragment so the removal calls below can pass it
        // on.
        cartFragment.analytics = FirebaseAnalytics.getInstance(cartFragment.getContext());
        CartHelper.removeNonRedeemableCartItems(
                cartFragment.cartItems,
                cartFragment.analytics,
                cartFragment.getContext()
        );
        CartHelper.updateListOfCartItems(
                cartFragment.getContext(),
                cartFragment.cartItems);
        // Removal runs again with the same arguments after the list has been saved.
        CartHelper.removeNonRedeemableCartItems(
                cartFragment.cartItems,
                cartFragment.analytics,
                cartFragment.getContext()
        );
        // The adapter and cart view are refreshed only after removal, so both show the pruned
        // list. The dialog closes last.
        cartFragment.cartAdapter.notifyDataSetChanged();
        CartHelper.renderCartView(cartFragment.getActivity(),
                cartFragment.rootView,
                cartFragment.cartItems
        );
        dialog.dismiss();
    }
}
