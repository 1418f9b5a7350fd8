/*
 * Builds the dine-in reservation step of checkout. onCreateView inflates the form, gives the
 * shared ready-time layout dine-in wording, fills the collector name from the session account, and
 * wires listeners for ready time, preparation time and dine-in area. Choosing an area uses two
 * dialogs: showAreaPicker lists the areas, and showSeatPicker offers seat counts from one up to
 * the area's maximum. getAdditionalComments puts the area text in front of the comments, so it
 * reaches the order with the notes. The view fields and activity are set only in onCreateView, so
 * every getter and dialog needs the view created first.
 */
package io.jalrivik.basic.checkout2;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.flaviofaria.kenburnsview.KenBurnsView;

import io.jalrivik.basic.adapter.AreaListAdapter;
import io.jalrivik.basic.adapter.SeatCountAdapter;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.common.ImageLoader;
import io.jalrivik.basic.rest.domain.SessionAccount;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.CheckoutDineInSizeSelectionFormat;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.util.ArrayList;
import java.util.List;

public class ReservationNotesFragment extends BaseCheckoutFragment {

    /**
     * These three views are package-visible, unlike the two below, so other classes in this
     * package can read them.
     */
    TextView readyTimeView;
    TextView timeChooseView;
    TextView dineInAreaView;
    private TextView dineInAreaSummaryView;
    private EditText collectorNameEdit;
    private EditText commentsEdit;
    /**
     * Set from getActivity() in onCreateView. Both dialogs take their layout inflater from it, so
     * they cannot open before the view exists.
     */
    Activity activity;


    /**
     * Returns a fixed list of three areas in display order: Balcony with at most 5 seats,
     * Courtyard with 6 and 3rd Floor with 3. Each call builds new objects.
     */
    final List<CheckoutDineInSizeSelectionFormat> createDineInAreas() {
        List<CheckoutDineInSizeSelectionFormat> dineInSizeSelectionFormats = new ArrayList<>();
        CheckoutDineInSizeSelectionFormat balcony = new CheckoutDineInSizeSelectionFormat();
        balcony.setId(1);
        balcony.setMaximumAllowedSeats(5);
        balcony.setAreaName("Balcony");
        balcony.setSubTitle("Our Balcony is the best balcony in paris");
        balcony.setDineInAreaImage("https://pixabay.com/static/uploads/photo/2016/07/27/08/03/eating-1544792_960_720.jpg");
        CheckoutDineInSizeSelectionFormat courtyard = new CheckoutDineInSizeSelectionFormat();
        courtyard.setId(1);
        courtyard.setMaximumAllowedSeats(6);
        courtyard.setAreaName("Courtyard");
        courtyard.setSubTitle("Our courtyard is surrounded by an aromatic flower garden, making it an intimate area to have a dinner for two.");
        courtyard.setDineInAreaImage("https://pixabay.com/static/uploads/photo/2016/09/14/18/35/beer-garden-1670028_960_720.jpg");
        CheckoutDineInSizeSelectionFormat thirdFloor = new CheckoutDineInSizeSelectionFormat();
        thirdFloor.setId(3);
        thirdFloor.setMaximumAllowedSeats(3);
        thirdFloor.setAreaName("3rd Floor");
        thirdFloor.setSubTitle("3rd Floor has a beautiful view");
        thirdFloor.setDineInAreaImage("https://pixabay.com/static/uploads/photo/2016/08/29/21/24/cafe-1629208_960_720.jpg");
        dineInSizeSelectionFormats.add(balcony);
        dineInSizeSelectionFormats.add(courtyard);
        dineInSizeSelectionFormats.add(thirdFloor);
        return dineInSizeSelectionFormats;
    }


    /**
     * Seat counts as strings from "1" up to the area's maximum. A maximum of 5 gives "1" through
     * "5", and a maximum of zero or less gives an empty list.
     */
    private List<String> buildSeatOptions(CheckoutDineInSizeSelectionFormat sizeSelectionFormat) {
        List<String> seats = new ArrayList<String>();
        for (int i = 1; i <= sizeSelectionFormat.getMaximumAllowedSeats(); i++) {
            seats.add(String.valueOf(i));
        }
        return seats;
    }

    /**
     * Shows one area's image, name and subtitle above a row of seat counts. Select hands the
     * adapter, target view, area and dialog to DineInSizeConfirmClickListener. Cancel goes to
     * ClearTextDismissClickListener with the same view and dialog.
     */
    final void showSeatPicker(CheckoutDineInSizeSelectionFormat dineInAreaSelection, TextView dineInSizeOptionView) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        LayoutInflater dialogInflater = activity.getLayoutInflater();
        // Inflated with no parent, since the dialog supplies its own window. Layout params on the
        // root are therefore not applied.
        View dineInSizeDialogView = dialogInflater.inflate(R.layout.checkout_fragment_additional_notes_reservation_picker_dialog, null);
        TextView areaName = (TextView) dineInSizeDialogView.findViewById(R.id.areaName);
        TextView areaSubTitle = (TextView) dineInSizeDialogView.findViewById(R.id.areaNameSubTitle);
        KenBurnsView dineAreaImageView = (KenBurnsView) dineInSizeDialogView.findViewById(R.id.dineAreaImage);
        RecyclerView dineSizeRecyclerView = (RecyclerView) dineInSizeDialogView.findViewById(R.id.dineInSizeSelectorView);
        Button dineAreaCancelBtn = (Button) dineInSizeDialogView.findViewById(R.id.cancelDineArea);
        Button dineAreaSelectBtn = (Button) dineInSizeDialogView.findViewById(R.id.selectDineArea);
        // Horizontal, so the seat counts form a single scrolling row.
        dineSizeRecyclerView.setLayoutManager(new LinearLayoutManager(activity.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        final SeatCountAdapter seatCountAdapter = new SeatCountAdapter(buildSeatOptions(dineInAreaSelection), getActivity());
        dineSizeRecyclerView.setAdapter(seatCountAdapter);
        ImageLoader.loadImage(activity, dineInAreaSelection.getDineInAreaImage(), dineAreaImageView);
        areaName.setText(dineInAreaSelection.getAreaName());
        areaSubTitle.setText(dineInAreaSelection.getSubTitle());
        dialogBuilder.setView(dineInSizeDialogView);
        // Created before the buttons are wired, so both listeners can receive the dialog and close
        // it.
        final android.app.AlertDialog dialog = dialogBuilder.create();
        dineAreaSelectBtn.setOnClickListener(new DineInSizeConfirmClickListener(this, seatCountAdapter, dineInSizeOptionView, dineInAreaSelection, dialog));
        dineAreaCancelBtn.setOnClickListener(new ClearTextDismissClickListener(this, dineInSizeOptionView, dialog));
        dialog.show();
    }

    /**
     * Lists availableOptions in a dialog under the given title. The item listener writes the
     * chosen area into optionView.
     */
    final void showAreaPicker(String title, final TextView optionView, final List<CheckoutDineInSizeSelectionFormat> availableOptions) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        LayoutInflater dialogInflater = activity.getLayoutInflater();
        View dialogView = dialogInflater.inflate(R.layout.checkout_fragment_additional_notes_reservation_area_dialog, null);
        dialogBuilder.setView(dialogView);
        // Created before the list and close listeners are set, because both need the dialog to
        // dismiss it.
        final AlertDialog dialog = dialogBuilder.create();
        ListView areaListView = (ListView) dialogView.findViewById(
                R.id.dineInAreaList);
        ImageView closeOptionsDialogBtn = (ImageView) dialogView
                .findViewById(R.id.dialogCloseBtn);
        TextView dialogTitle = (TextView) dialogView.findViewById(
                R.id.dialogTitle);
        // The area name before " for " is used as the current selection. For example,
        // "Main Hall for 4 People" gives "Main Hall".
        String selectedDineInArea = optionView.getText().toString().split(" for ", 2)[0];
        // The adapter gets the area name of the current selection together with the full option
        // list.
        AreaListAdapter dineInAreaAdapter = new AreaListAdapter(getContext(), availableOptions, selectedDineInArea);
        dialogTitle.setText(title);
        areaListView.setAdapter(dineInAreaAdapter);
        areaListView
                .setOnItemClickListener(new DineInSizeItemClickListener(this, availableOptions, dialog, optionView));
        closeOptionsDialogBtn.setOnClickListener(new DialogCancelClickListener(this, dialog));
        dialog.show();
    }


    @Override
    public String getComments() {
        // Returns the comments exactly as typed. commentsEdit is bound only in onCreateView, so
        // calling this earlier fails.
        return String.valueOf(this.commentsEdit.getText());
    }

    /**
     * The chosen area and party size ("Balcony for 4 People") go with the comments, as the order
     * has no field of its own for them.
     */
    @Override
    public String getAdditionalComments() {
        // For example, "Balcony for 4 People" plus the comment "Near window" gives the two joined
        // by a newline. If no area text is set, the result still starts with a newline.
        return dineInAreaView.getText() + "\n" + getComments();
    }

    @Override
    public String getCollectorName() {
        return String.valueOf(this.collectorNameEdit.getText());
    }

    @Override
    public String getCollectorNameValue() {
        // Returns the same text as getCollectorName.
        return String.valueOf(this.collectorNameEdit.getText());
    }

    @Override
    public TextView getCollectorNameView() {
        // Returns the edit text itself, so callers can read or change the field directly.
        return this.collectorNameEdit;
    }

    @Override
    public TextView getReadyTimeView() {
        return readyTimeView;
    }

    @Override
    public String getReadyTimeText() {
        return String.valueOf(this.readyTimeView.getText());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView =  inflater.inflate(R.layout.checkout_fragment_additional_notes_reservation, container, false);
        // getArguments() returns null when the fragment was created without a bundle, so this line
        // needs one to be set.
        String orderCollectionMethodStr = this.getArguments().getString("ORDER_COLLECTION_METHOD_INTENT");
        // Assigned before any use below. The dialog methods also depend on it later.
        activity = getActivity();
        readyTimeView = (TextView) rootView.findViewById(R.id.orderReadyTime);
        timeChooseView = (TextView) rootView.findViewById(R.id.orderTimeChoose);
        dineInAreaView = (TextView) rootView.findViewById(R.id.chooseDineInArea);
        dineInAreaSummaryView = (TextView) rootView.findViewById(R.id.chooseDineInAreaView);
        TextView readyTimeHeader = (TextView) rootView.findViewById(R.id.orderReadyTimeHeader);
        TextView checkoutCollectorNameTitle = (TextView) rootView.findViewById(R.id.orderCollectorNameTitleText);
        readyTimeHeader.setText(activity.getResources().getString(R.string.checkout_add_info_screen_time_dine_in_area_reserve_time));
        readyTimeView.setHint(activity.getResources().getString(R.string.checkout_add_info_screen_instructions_order_dine_in_hint));
        checkoutCollectorNameTitle.setText(getString(R.string.checkout_add_info_screen_customer_caption_dine_in));
        collectorNameEdit = (EditText) rootView.findViewById(R.id.orderCollectorName);
        commentsEdit = (EditText) rootView.findViewById(R.id.additionalComments);
        // Built after the ready-time view and both edit texts are found, because it receives all
        // three.
        final CheckoutAdditionalDateTimeHelper checkoutDateTimeHelper = new CheckoutAdditionalDateTimeHelper(activity, orderCollectionMethodStr, readyTimeView, collectorNameEdit, commentsEdit);
        SessionAccount userLoginInfo = AppUtils.getSessionAccount(activity);
        // Prefills the collector name with the session's first name. The user can still edit it.
        collectorNameEdit.setText(userLoginInfo.getFirstName());
        commentsEdit.setHint("");
        // The pickup setting's minimum preparation time in minutes becomes the lead time for both
        // time choosers.
        final int leadTime = BusinessHelper.getBusinessInfo(activity)
                .getPickUpSetting()
                .getMinimumOrderPreparationTimeInMinutes();
        readyTimeView.setOnClickListener(new CheckoutTimeClickListener(this, checkoutDateTimeHelper, leadTime));
        timeChooseView.setOnClickListener(new PreparationTimeClickListener(this, checkoutDateTimeHelper, leadTime));
        // The area field and its summary view each open area selection through their own listener.
        dineInAreaView.setOnClickListener(new DineInAreaClickListener(this));
        dineInAreaSummaryView.setOnClickListener(new DineInAreaSummaryClickListener(this));
        return rootView;
    }

}
