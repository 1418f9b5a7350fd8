/*
 * Confirms the seat count chosen in the seat picker dialog. Until the adapter reports a selection,
 * a click only shows a prompt message and the dialog stays open; after a selection, the size view
 * gets a summary and the dialog closes.
 */
package io.jalrivik.basic.checkout2;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import io.jalrivik.basic.adapter.SeatCountAdapter;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.util.helper.CheckoutDineInSizeSelectionFormat;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

class DineInSizeConfirmClickListener implements View.OnClickListener {

    final ReservationNotesFragment fragment;
    final SeatCountAdapter seatCountAdapter;
    final TextView sizeView;
    final CheckoutDineInSizeSelectionFormat sizeFormat;
    final AlertDialog dialog;

    DineInSizeConfirmClickListener(ReservationNotesFragment fragment, SeatCountAdapter seatCountAdapter, TextView sizeView, CheckoutDineInSizeSelectionFormat sizeFormat, AlertDialog alert) {
        this.fragment = fragment;
        this.seatCountAdapter = seatCountAdapter;
        this.sizeView = sizeView;
        this.sizeFormat = sizeFormat;
        this.dialog = alert;
    }

    @Override
    public void onClick(View view) {
        // -1 means no seat count has been selected yet
        if (seatCountAdapter.getSelectedSeatCount() == -1) {
            AppUtils.showMessage(fragment.activity.getResources().getString(R.string.checkout_reservation_place_order),
                    fragment.activity);
        } else {
            // Example: for an area named Patio with 4 seats selected, the view reads Patio for 4
            // People. The dialog is dismissed only on this branch.
            sizeView.setText(sizeFormat.getAreaName() + " for " + seatCountAdapter.getSelectedSeatCount() + " People");
            dialog.dismiss();
        }
    }
}
