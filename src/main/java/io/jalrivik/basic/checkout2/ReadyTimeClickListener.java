/*
 * Opens the date-time picker from AdditionalInfoFragment's ready-time view, passing the
 * preparation minutes and the suggested-time message built in onCreateView.
 */
package io.jalrivik.basic.checkout2;

import android.view.View;

class ReadyTimeClickListener implements View.OnClickListener {
    private final AdditionalInfoFragment owner;
    private final CheckoutAdditionalDateTimeHelper helper;
    private final int preparationMinutes;
    private final String message;

    ReadyTimeClickListener(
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
        // The view is made unclickable before the picker opens; ClickReenableOnDismissListener is
        // the shown code that makes it clickable again.
        owner.readyTimeView.setClickable(false);
        helper.showDateTimePicker(
            preparationMinutes,
            message,
            null,
            owner.readyTimeView,
            owner.timeChooseView
        );
        owner.buttonActionHelper.handleDoubleTapButton(owner.readyTimeView);
    }
}
