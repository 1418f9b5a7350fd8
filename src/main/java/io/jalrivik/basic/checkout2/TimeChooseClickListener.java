/*
 * Does the same as ReadyTimeClickListener, with the same minutes and message, but is attached to
 * the time-choose view.
 */
package io.jalrivik.basic.checkout2;

import android.view.View;

class TimeChooseClickListener implements View.OnClickListener {
    private final AdditionalInfoFragment owner;
    private final CheckoutAdditionalDateTimeHelper helper;
    private final int preparationMinutes;
    private final String message;

    TimeChooseClickListener(
        AdditionalInfoFragment owner,
        CheckoutAdditionalDateTimeHelper helper,
        int preparationMinutes,
        String message
    ) {
        this.owner = owner;
        this.helper = helper;
        this.preparationMinutes = preparationMinutes;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        // Only the tapped view is disabled here; ClickReenableOnDismissListener sets both views
        // clickable again when its dialog is dismissed.
        owner.timeChooseView.setClickable(false);
        helper.showDateTimePicker(
            preparationMinutes,
            message,
            null,
            owner.readyTimeView,
            owner.timeChooseView
        );
        owner.buttonActionHelper.handleDoubleTapButton(owner.timeChooseView);
    }
}
