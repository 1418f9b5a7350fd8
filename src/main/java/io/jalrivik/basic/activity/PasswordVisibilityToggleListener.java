/*
 * Click handler that switches the sign-up password field between hidden and visible text. It keeps
 * the eye icon matched to the current mode and records that mode in visibilityState, where 0 means
 * hidden and 1 means visible.
 */
package io.jalrivik.basic.activity;

import android.text.InputType;
import android.view.View;

import io.jalrivik.clermont.pk34JM58YFYXH21.R;

class PasswordVisibilityToggleListener implements View.OnClickListener {

    final SignUpActivity activity;
    //Default to hidden password state
    int visibilityState = 0;

    PasswordVisibilityToggleListener(SignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Any value other than 0 or 1 matches neither branch, so a click would change nothing.
        if (visibilityState == 0) {
            //Password is hidden, hence set state to visible
            activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            // Puts the cursor back after the last character once the input type has changed.
            activity.passwordInput.setSelection(activity.passwordInput.getText().length());
            activity.showPasswordIcon.setImageResource(R.drawable.visible_passwords);
            visibilityState = 1;
        } else if (visibilityState == 1) {
            //Password is visible, hence set state to hidden
            activity.showPasswordIcon.setImageResource(R.drawable.visibility_off_passwords);
            activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            activity.passwordInput.setSelection(activity.passwordInput.getText().length());
            visibilityState = 0;
        }
    }
}
