/*
 * Works on two SignUpActivity fields, passwordInput and showPasswordIcon, which must both be
 * assigned before a click arrives.
 */
package io.jalrivik.basic.activity;

import android.view.View;

/**
 * Clears the error shown on the password input whenever this view is clicked, and brings back the
 * show-password icon that a password error hid.
 */
class PasswordInputClickListener implements View.OnClickListener {

    final SignUpActivity activity;

    PasswordInputClickListener(SignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.passwordInput.setError(null);
        // The icon is made visible on every click, whether or not it was hidden.
        activity.showPasswordIcon.setVisibility(View.VISIBLE);
    }
}
