/*
 * Handles the confirm button of the custom time dialog. It reads the chosen hour and minute and
 * checks them against the selected date, the opening or delivery hours and the preparation time;
 * only then does it pass them to setPickedTime. With the order-throttling add-on active, the time
 * comes from the slot string of the OrderThrottlingHelper that CustomTimeDialogListener created;
 * otherwise it comes from the TimePicker. Each rejection shows a message through AppUtils and
 * returns without setting a time.
 */
package io.jalrivik.basic.checkout2;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.TimePicker;

import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.rest.domain.CollectionMethod;
import io.jalrivik.basic.rest.domain.PluginSummary;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

class CustomTimeConfirmListener implements View.OnClickListener {
    private final CustomTimeDialogListener owner;
    private final TimePicker picker;
    private final AlertDialog dialog;

    CustomTimeConfirmListener(
        CustomTimeDialogListener owner,
        TimePicker picker,
        AlertDialog dialog
    ) {
        this.owner = owner;
        this.picker = picker;
        this.dialog = dialog;
    }

    /**
     * The wording depends on the collection method: pickup gets the pickup text and every other
     * method gets the delivery text.
     */
    private void showNotAvailableMessage() {
        Resources resources = owner.helper.activity.getResources();
        String message =
            owner.helper.collectionMethod.equals("PICK_UP")
                ? resources.getString(R.string.checkout_not_available_notification)
                : resources.getString(R.string.checkout_delivery_not_available_notification);
        AppUtils.showMessage(message, owner.helper.activity);
    }

    /**
     * Checks run in a fixed order: past time first, then too soon while open, then closed. A past
     * time in closed hours therefore gets the past-time message, and a too-soon time in closed
     * hours gets the not-available message.
     */
    private void validateSelectedTime(
        int selectedHour,
        int selectedMinute,
        Date ongoingDate,
        int selectedDay,
        int selectedMonth,
        int selectedYear,
        boolean isHoursOpen
    ) {
        int minutesUntilEta =
            owner.helper.getMinutesUntil(
                selectedMinute,
                selectedHour,
                selectedDay,
                selectedMonth,
                selectedYear
            );

        if (minutesUntilEta < 0) {
            AppUtils.showMessage(
                owner.helper.activity.getResources().getString(R.string.checkout_select_passed_time),
                owner.helper.activity
            );
            return;
        } else if (
            minutesUntilEta <= owner.preparationMinutes &&
            owner.preparationMinutes > 0 &&
            isHoursOpen
        ) {
            // Too soon: with 20 preparation minutes, a time 15 or exactly 20 minutes ahead gets
            // the suggestion, because the test is <=, while 25 minutes ahead passes. A preparation
            // time of 0 or less skips this check.
            AppUtils.showMessage(
                owner.helper.getSuggestedTimeNotification(
                    owner.helper.collectionMethod,
                    selectedMinute,
                    selectedHour,
                    selectedDay,
                    selectedMonth,
                    selectedYear,
                    owner.preparationMinutes
                ),
                owner.helper.activity
            );
            return;
        } else if (!isHoursOpen) {
            showNotAvailableMessage();
            return;
        }

        // Reached only for a future time within open hours that is beyond the preparation window
        // or needs no preparation. The outer customTimeButton and this dialog are passed on.
        owner.helper.setPickedTime(
            ongoingDate,
            selectedHour,
            selectedMinute,
            owner.customTimeButton,
            dialog
        );
    }

    @Override
    public void onClick(View view) {
        int selectedMinute;
        int selectedHour;

        if (
            BusinessHelper.isBusinessAddOnActivated(
                PluginSummary.PlugIn.APPLOVA_ORDER_THROTTLING.getId(),
                owner.helper.activity.getApplicationContext()
            )
        ) {
            // Throttled slots are 12-hour text with an AM/PM marker; for example "02:30 PM" gives
            // HOUR_OF_DAY 14 and MINUTE 30. Locale.ENGLISH keeps the marker parsing fixed.
            SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
            try {
                Date selectedDateElement = dateFormat.parse(
                    owner.helper.orderThrottlingHelper.getSelectedTime()
                );
                Calendar cal = Calendar.getInstance();
                cal.setTime(selectedDateElement);

                selectedHour = cal.get(Calendar.HOUR_OF_DAY);
                selectedMinute = cal.get(Calendar.MINUTE);
            } catch (ParseException e) {
                Log.e(
                    CustomTimeConfirmListener.class.getName(),
                    "Parsing date exception" + owner.helper.orderThrottlingHelper.getSelectedTime()
                );
                // If parsing fails, the time falls back to 00:00, which then goes through the same
                // checks.
                selectedHour = 0;
                selectedMinute = 0;
            }
        } else {
            // getHour and getMinute exist from API 23; older devices use the deprecated getters.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                selectedHour = picker.getHour();
                selectedMinute = picker.getMinute();
            } else {
                selectedHour = picker.getCurrentHour();
                selectedMinute = picker.getCurrentMinute();
            }
        }

        // A date must be chosen in the date selector first; otherwise only the choose-date message
        // appears.
        if (owner.dateSelector.getSelectedDateItem() != null) {
            Date ongoingDate = owner.dateSelector.getSelectedDate();
            int selectedDay = owner.dateSelector.getSelectedDay();
            int selectedMonth = owner.dateSelector.getSelectedMonth();
            int selectedYear = owner.dateSelector.getSelectedYear();
            boolean isHoursOpen;
            // Pickup times are checked against opening hours, and every other collection method
            // against delivery hours.
            if (owner.helper.collectionMethod.equals(CollectionMethod.PICK_UP.toString())) {
                isHoursOpen =
                    owner.helper.openHourHelper.isThisValidTime(
                        selectedDay,
                        selectedMonth,
                        selectedYear,
                        selectedHour,
                        selectedMinute
                    );
            } else {
                isHoursOpen =
                    owner.helper.deliveryHourHelper.isThisValidTime(
                        selectedDay,
                        selectedMonth,
                        selectedYear,
                        selectedHour,
                        selectedMinute
                    );
            }

            validateSelectedTime(
                selectedHour,
                selectedMinute,
                ongoingDate,
                selectedDay,
                selectedMonth,
                selectedYear,
                isHoursOpen
            );
        } else {
            AppUtils.showMessage(
                owner.helper.activity.getResources().getString(R.string.checkout_additonal_choose_date) +
                    " ",
                owner.helper.activity
            );
        }
    }
}
