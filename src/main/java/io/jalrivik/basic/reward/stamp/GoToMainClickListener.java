package io.jalrivik.basic.reward.stamp;

import android.view.View;

import io.jalrivik.basic.activity.MainActivity;

class GoToMainClickListener implements View.OnClickListener{

    final RedeemTaskListener parent;

    GoToMainClickListener(RedeemTaskListener parent) {
        this.parent = parent;
    }

    /**
     * Walks back to the adapter. Its context must be a MainActivity, or this cast fails.
     */
    @Override
    public void onClick(View view) {
        ((MainActivity)parent.parent.parent.outer.context).openMyCartFragment();
    }
}
