/*
 * Lists the free pickup or delivery times of one day in fixed 15-minute slots and shows them in a
 * NumberPicker. filterBusinessOperationHours takes the weekday's hours from the open-hour helper
 * and builds the slot list. It then loads the list into the picker and enables confirm only when a
 * slot exists. getSelectedTime reads the chosen slot back, so it is only meaningful after a filter
 * run.
 */
package io.jalrivik.basic.util.helper;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import io.jalrivik.basic.rest.domain.BusinessOpenHours;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * With order throttling, times are taken in slots: the picker offers the selected day's slots
 * within open hours that are still ahead, and confirm stays off while there is none.
 */
public class OrderThrottlingHelper {
    private static final int SLOT_MINUTES = 15;

    private final BusinessOpenHourHelper openHourHelper;
    private final NumberPicker picker;
    private final Date selectedDate;
    private final Button confirmButton;
    private final LinearLayout progressLayout;
    /**
     * Holds the labels shown by the picker, in the same order, so a picker value indexes straight
     * into it.
     */
    private final List<String> slots = new ArrayList<>();

    public OrderThrottlingHelper(Activity activity, BusinessOpenHourHelper openHourHelper, NumberPicker picker,
                                 Object selectedDateItem, Date selectedDate, Button confirmButton,
                                 LinearLayout progressLayout) {
        this.openHourHelper = openHourHelper;
        this.picker = picker;
        this.selectedDate = selectedDate;
        this.confirmButton = confirmButton;
        this.progressLayout = progressLayout;
    }

    public void filterBusinessOperationHours() {
        progressLayout.setVisibility(View.VISIBLE);
        Calendar slot = Calendar.getInstance();
        slot.setTime(selectedDate);
        // Calendar months are zero-based, matching what getHoursOf expects.
        BusinessOpenHours hours = openHourHelper.getHoursOf(slot.get(Calendar.DAY_OF_MONTH), slot.get(Calendar.MONTH), slot.get(Calendar.YEAR));
        slots.clear();
        if (hours != null) {
            setTime(slot, hours.getOpeningTime());
            // Cloned after the opening time is set, so both calendars share the selected date.
            Calendar closing = (Calendar) slot.clone();
            setTime(closing, hours.getClosingTime());
            SimpleDateFormat format = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
            // Opening time inclusive, closing exclusive: with 09:00-10:00 the slots are 09:00,
            // 09:15, 09:30 and 09:45.
            for (; slot.before(closing); slot.add(Calendar.MINUTE, SLOT_MINUTES)) {
                // Past slots are skipped: at 09:20 only 09:30 and 09:45 remain. Now is reread on
                // each step.
                if (slot.getTime().after(new Date())) {
                    slots.add(format.format(slot.getTime()));
                }
            }
        }
        // Clearing the labels first keeps old labels from being paired with the new range while
        // min and max change.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // An empty list still needs a valid range, so max stays at 0.
        picker.setMaxValue(Math.max(slots.size() - 1, 0));
        picker.setDisplayedValues(slots.isEmpty() ? null : slots.toArray(new String[0]));
        confirmButton.setEnabled(!slots.isEmpty());
        progressLayout.setVisibility(View.GONE);
    }

    private static void setTime(Calendar calendar, String time) {
        String[] parts = time.split(":");
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
        // Zeroing seconds and milliseconds puts slots on whole minutes, so the last slot before
        // closing is counted exactly.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * The chosen slot as "hh:mm aa", e.g. "02:30 PM"; null when the day has none.
     */
    public String getSelectedTime() {
        return slots.isEmpty() ? null : slots.get(picker.getValue());
    }
}
