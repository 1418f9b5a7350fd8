package io.jalrivik.basic.category;

import android.view.View;

import io.jalrivik.basic.activity.MainActivity;

/**
 * Opens the cart screen; the host must be a MainActivity.
 */
class RewardsMenuClickListener implements View.OnClickListener {
    final RewardsFragment outer;

    RewardsMenuClickListener(RewardsFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        ((MainActivity) this.outer.getActivity()).openMyCartFragment();
    }
}
