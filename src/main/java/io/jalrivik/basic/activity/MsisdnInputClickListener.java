/*
 * Reaches into the activity's msisdnInput field directly, so SignUpActivity must have assigned
 * that field before any click arrives.
 */
package io.jalrivik.basic.activity;

import android.view.View;

/**
 * Clears the error shown on the msisdn input whenever this view is clicked.
 */
class MsisdnInputClickListener implements View.OnClickListener {

    final SignUpActivity activity;

    MsisdnInputClickListener(SignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.msisdnInput.setError(null);
    }
}
