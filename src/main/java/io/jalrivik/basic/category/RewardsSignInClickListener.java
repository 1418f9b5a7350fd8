package io.jalrivik.basic.category;

import android.view.View;

import io.jalrivik.basic.activity.MainActivity;

/**
 * Button handler that opens the pre-order screen. The host activity must be a MainActivity or the
 * cast fails.
 */
class RewardsSignInClickListener implements View.OnClickListener {
    final RewardsFragment outer;

    RewardsSignInClickListener(RewardsFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        ((MainActivity) this.outer.getActivity()).openPreOrderFragment();
    }
}
