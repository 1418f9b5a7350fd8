/*
 * Reaches into the activity's nameInput field directly, so SignUpActivity must have assigned that
 * field before any click arrives.
 */
package io.jalrivik.basic.activity;

import android.view.View;

/**
 * Clears the error shown on the name input whenever this view is clicked.
 */
class NameInputClickListener implements View.OnClickListener {

    final SignUpActivity activity;

    NameInputClickListener(SignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.nameInput.setError(null);
    }
}
