/*
 * Click listener that asks its ReservationNotesFragment to open the area picker for the dine-in
 * area field.
 */
package io.jalrivik.basic.checkout2;

import android.view.View;

/**
 * Does the same as DineInAreaClickListener: opens the dine-in area picker for dineInAreaView.
 */
class DineInAreaSummaryClickListener implements View.OnClickListener {

    final ReservationNotesFragment fragment;

    DineInAreaSummaryClickListener(ReservationNotesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The area list is rebuilt by createDineInAreas on every click, and dineInAreaView is
        // handed over as the picker's target; the title string is passed as it stands, trailing
        // space included.
        fragment.showAreaPicker("Preferred Dine In Area ", fragment.dineInAreaView, fragment.createDineInAreas());
    }
}
