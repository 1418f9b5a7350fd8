/*
 * Opens the date-time picker for a ReservationNotesFragment, passing its preparation minutes, no
 * message and its two time views. It does the same as CheckoutTimeClickListener and, unlike
 * ReadyTimeClickListener, leaves both views clickable.
 */
package io.jalrivik.basic.checkout2;

import android.view.View;

class PreparationTimeClickListener implements View.OnClickListener {
    private final ReservationNotesFragment owner;
    private final CheckoutAdditionalDateTimeHelper helper;
    private final int preparationMinutes;

    PreparationTimeClickListener(
        ReservationNotesFragment owner,
        CheckoutAdditionalDateTimeHelper helper,
        int preparationMinutes
    ) {
        this.owner = owner;
        this.helper = helper;
        this.preparationMinutes = preparationMinutes;
    }

    @Override
    public void onClick(View view) {
        helper.showDateTimePicker(
            preparationMinutes,
            null,
            null,
            owner.readyTimeView,
            owner.timeChooseView
        );
    }
}
