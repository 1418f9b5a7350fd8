/*
 * Click handler of the rewards screen that calls openPreOrderFragment on the host activity. The
 * activity is read from the fragment when the button is clicked.
 */
package io.jalrivik.basic.category;

import android.view.View;

import io.jalrivik.basic.activity.MainActivity;

/**
 * Button handler that opens the pre-order screen. The host activity must be a MainActivity or the
 * cast fails.
 */
class ForgotRewardClickListener implements View.OnClickListener {
    final RewardsFragment fragment;

    ForgotRewardClickListener(RewardsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((MainActivity) this.fragment.getActivity()).openPreOrderFragment();
    }
}
