/*
 * When clicked, opens the date-time picker for a ReservationNotesFragment's two time views,
 * passing the preparation minutes and no message. Unlike ReadyTimeClickListener, it leaves the
 * views clickable and calls no double-tap handling.
 */
package io.jalrivik.basic.checkout2;

import android.view.View;

class CheckoutTimeClickListener implements View.OnClickListener {
    private final ReservationNotesFragment owner;
    private final CheckoutAdditionalDateTimeHelper helper;
    private final int preparationMinutes;

    CheckoutTimeClickListener(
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
