/*
 * Answers opening-hour questions from a list of per-weekday entries. getHoursOf turns a date into
 * an English weekday name and finds the entry for it. The validity check and suggestions build on
 * that lookup, and subclasses change only which list getHours returns. Times in the entries are
 * treated as "HH:mm" strings.
 */
package io.jalrivik.basic.util.helper;

import android.content.Context;

import io.jalrivik.basic.rest.domain.BusinessOpenHours;
import io.jalrivik.basic.util.helper.dao.BusinessInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The business's opening hours per weekday: whether a time of a given day lies inside them, and
 * times to suggest. Months are zero-based as in Calendar.
 */
public class BusinessOpenHourHelper {
    /**
     * Used by getPreparationTime with the default locale.
     */
    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd h:mm a";

    final BusinessInfo businessInfo;

    public BusinessOpenHourHelper(BusinessInfo businessInfo, String collectionMethod, Context context) {
        this.businessInfo = businessInfo;
    }

    /**
     * Overridden by BusinessDeliveryHourHelper to switch to delivery hours.
     */
    List<BusinessOpenHours> getHours() {
        return businessInfo.getOpenHours();
    }

    /**
     * The hours of the weekday of that date, or null when the business is closed all day.
     */
    BusinessOpenHours getHoursOf(int day, int month, int year) {
        Calendar calendar = Calendar.getInstance();
        // Only the date changes; the time of day stays as now, which does not matter for the
        // weekday.
        calendar.set(year, month, day);
        // English names so they compare with the entries' day names whatever the device locale is.
        String dayName = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.ENGLISH);
        for (BusinessOpenHours hours : getHours()) {
            // Case is ignored, so "monday" and "Monday" both match; the first matching entry wins.
            if (hours.getDay().equalsIgnoreCase(dayName)) {
                return hours;
            }
        }
        return null;
    }

    /**
     * Opening time inclusive, closing time exclusive: with 07:00-22:00, 07:00 and 21:59 are valid,
     * 22:00 is not.
     */
    public boolean isThisValidTime(int day, int month, int year, int hour, int minute) {
        BusinessOpenHours hours = getHoursOf(day, month, year);
        // Zero-padded 24-hour text, e.g. 9:05 becomes "09:05", so string order equals time order
        // provided the stored times use the same padded form.
        String time = String.format(Locale.US, "%02d:%02d", hour, minute);
        return hours != null && time.compareTo(hours.getOpeningTime()) >= 0 && time.compareTo(hours.getClosingTime()) < 0;
    }

    /**
     * The opening time of that day, e.g. "7:00 am", or null when the business is closed that day.
     */
    public String nextSuggestedTime(int day, int month, int year) {
        BusinessOpenHours hours = getHoursOf(day, month, year);
        if (hours == null) {
            return null;
        }
        // Expects "HH:mm"; the hour and minute are put on today's calendar, and only the time is
        // formatted.
        String[] time = hours.getOpeningTime().split(":");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(time[1]));
        // E.g. "07:00" becomes "7:00 AM", lowercased to "7:00 am".
        return new SimpleDateFormat("h:mm a", Locale.US).format(calendar.getTime()).toLowerCase();
    }

    /**
     * Now plus the given minutes, in the form the checkout's time fields hold ("yyyy-MM-dd h:mm a").
     */
    public String getPreparationTime(int minutes) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add carries over, so 45 minutes at 23:30 gives the next day's date.
        calendar.add(Calendar.MINUTE, minutes);
        return new SimpleDateFormat(DATE_TIME_FORMAT).format(calendar.getTime());
    }
}
