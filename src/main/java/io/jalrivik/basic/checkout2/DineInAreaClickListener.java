/*
 * On click, builds the dine-in area list fresh and opens the area picker titled Preferred Dine In
 * Area, which writes into the fragment's dineInAreaView.
 */
package io.jalrivik.basic.checkout2;

import android.view.View;

class DineInAreaClickListener implements View.OnClickListener {

    final ReservationNotesFragment fragment;

    DineInAreaClickListener(ReservationNotesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showAreaPicker("Preferred Dine In Area ", fragment.dineInAreaView, fragment.createDineInAreas());
    }
}
