/*
 * Handles a tap in the dine-in area list. It takes the entry at the tapped position, closes the
 * list dialog and opens the seat picker for that area, passing on the text view that receives the
 * final choice.
 */
package io.jalrivik.basic.checkout2;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import io.jalrivik.basic.util.helper.CheckoutDineInSizeSelectionFormat;

import java.util.List;

class DineInSizeItemClickListener implements AdapterView.OnItemClickListener {

    final ReservationNotesFragment fragment;
    final List formats;
    final AlertDialog dialog;
    final TextView textView;

    DineInSizeItemClickListener(ReservationNotesFragment fragment, List formats, AlertDialog alert, TextView dineInSize) {
        this.fragment = fragment;
        this.formats = formats;
        this.dialog = alert;
        this.textView = dineInSize;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Every element of formats must be a CheckoutDineInSizeSelectionFormat, and position
        // indexes directly into that list.
        CheckoutDineInSizeSelectionFormat sizeSelectionFormat = (CheckoutDineInSizeSelectionFormat)
                formats.get(position);
        // The area dialog is closed before the seat picker opens, so the two dialogs do not stay
        // open together.
        dialog.dismiss();
        fragment.showSeatPicker(sizeSelectionFormat, textView);
    }
}
