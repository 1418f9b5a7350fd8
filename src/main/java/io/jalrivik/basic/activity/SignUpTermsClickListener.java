/*
 * Forwards every click it receives to SignUpActivity.termsAndConditionsPageView, passing along the
 * clicked view.
 */
package io.jalrivik.basic.activity;

import android.view.View;

class SignUpTermsClickListener implements View.OnClickListener {
    final SignUpActivity activity;

    SignUpTermsClickListener(SignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.termsAndConditionsPageView(v);
    }
}
