/*
 * Keeps the checkout pager's controls in step with the page shown. Any scroll state change hides
 * the soft keyboard. Selecting a page clears the order form's field errors and switches which of
 * the continue and confirm buttons is visible.
 */
package io.jalrivik.basic.activity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class CheckoutPageChangeListener implements ViewPager.OnPageChangeListener {
    final CheckoutActivity activity;

    CheckoutPageChangeListener(CheckoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.rootView.getWindowToken(), 0);
    }

    @Override
    public void onPageSelected(int position) {
        // Errors are cleared on every page change, so a validation message from one visit does not
        // remain when the user comes back.
        activity.orderFragment.getNameField().setError(null);
        activity.orderFragment.getMobileNumberField().setError(null);
        // Page 0 shows only continue and page 1 only confirm; any other position leaves both
        // buttons as they were.
        if (position == 0) {
            activity.continueButton.setVisibility(View.VISIBLE);
            activity.confirmButton.setVisibility(View.GONE);

        } else if (position == 1) {
            activity.continueButton.setVisibility(View.GONE);
            activity.confirmButton.setVisibility(View.VISIBLE);

        }
    }
}
