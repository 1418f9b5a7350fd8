/*
 * Holds its SignUpActivity and reaches that activity's emailInput field directly, so the field
 * must be set before a click arrives.
 */
package io.jalrivik.basic.activity;

import android.view.View;

/**
 * Clears the error shown on the email input whenever this view is clicked.
 */
class EmailInputClickListener implements View.OnClickListener {

    final SignUpActivity activity;

    EmailInputClickListener(SignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Passing null removes both the message and the error icon from the field.
        activity.emailInput.setError(null);
    }
}
