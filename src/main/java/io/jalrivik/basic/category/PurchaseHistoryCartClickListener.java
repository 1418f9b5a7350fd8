/*
 * Click handler of the purchase history screen that calls openMyCartFragment on the host activity,
 * read from the fragment when clicked.
 */
package io.jalrivik.basic.category;

import android.view.View;

import io.jalrivik.basic.activity.MainActivity;

/**
 * Opens the cart screen; the host must be a MainActivity.
 */
class PurchaseHistoryCartClickListener implements View.OnClickListener {
    final PurchaseHistoryFragment fragment;

    PurchaseHistoryCartClickListener(PurchaseHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((MainActivity) this.fragment.getActivity()).openMyCartFragment();
    }
}
