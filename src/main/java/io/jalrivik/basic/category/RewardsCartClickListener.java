/*
 * Click handler of the rewards screen that calls openMyCartFragment on the host activity, the same
 * step as the purchase history screen's cart button.
 */
package io.jalrivik.basic.category;

import android.view.View;

import io.jalrivik.basic.activity.MainActivity;

/**
 * Opens the cart screen; the host must be a MainActivity.
 */
class RewardsCartClickListener implements View.OnClickListener {
    final RewardsFragment fragment;

    RewardsCartClickListener(RewardsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((MainActivity) this.fragment.getActivity()).openMyCartFragment();
    }
}
