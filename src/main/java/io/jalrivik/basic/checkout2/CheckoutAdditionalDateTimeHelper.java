/*
 * Drives the checkout date-and-time choice for one collection method, building an open-hours
 * helper and a delivery-hours helper from the business info at construction. The chosen moment
 * lives as text in dateTimeView: setPickedTime and setTimeFromNow write it in the yyyy-MM-dd h:mm
 * a pattern, and getSelectedTime and the dialog's validate listener read it back, so writers and
 * readers must keep that pattern in step. showDateTimePicker builds the picker dialog, fills a
 * horizontal list with the dates from buildAvailableDates and wires listeners that each hold this
 * helper. Validity checks add a minute offset to the current time and pass the result's fields to
 * one of the two hours helpers.
 */
package io.jalrivik.basic.checkout2;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.jalrivik.basic.adapter.CheckoutDateSelector;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.rest.domain.CollectionMethod;
import io.jalrivik.basic.rest.domain.SessionAccount;
import io.jalrivik.basic.util.helper.BusinessDeliveryHourHelper;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.BusinessOpenHourHelper;
import io.jalrivik.basic.util.helper.CheckoutSelectionDateFormat;
import io.jalrivik.basic.util.helper.OrderThrottlingHelper;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Holds the views and the two hours helpers shared with the picker dialog's listeners, which read
 * its package-private fields such as dateTimeView and activity directly.
 */
public class CheckoutAdditionalDateTimeHelper {

    /**
     * Labels placed into the suggested-time notification; any collection other than pick-up gets
     * the delivery label.
     */
    private static String PICK_UP_LABEL = "Pick Up";
    private static String DELIVERY_LABEL = "Delivery";
    /**
     * Time-only pattern used for the suggestion text and for the picked-time button caption.
     */
    private static String TIME_FORMAT = "h:mm a";
    private static String LOG_TAG = "CheckoutAdditionalCommonHelper";
    /**
     * Pattern for dateTimeView's text; getSelectedTime parses with this same constant, so a change
     * here affects writing and reading alike.
     */
    private static String DATE_TIME_FORMAT = "yyyy-MM-dd h:mm a";
    /**
     * Pads hour and minute to two digits each in getSelectedTime.
     */
    private static String TWO_DIGIT_FORMAT = "%02d";

    OrderThrottlingHelper orderThrottlingHelper;
    /**
     * Checks times against open hours; consulted for pick-up.
     */
    BusinessOpenHourHelper openHourHelper;
    /**
     * Checks times against delivery hours; consulted for every collection other than pick-up, and
     * by isValidTimeFromNow in all cases.
     */
    BusinessDeliveryHourHelper deliveryHourHelper;
    /**
     * Shared result of the picker, holding the chosen date and time as text in DATE_TIME_FORMAT.
     */
    TextView dateTimeView;
    Activity activity;
    /**
     * Compared with CollectionMethod.PICK_UP.toString() and with the literals PICK_UP and DELIVER
     * to choose helpers and hints.
     */
    String collectionMethod;

    private EditText firstNameField;
    private EditText noteField;

    public CheckoutAdditionalDateTimeHelper(Activity activity, String collectionMethod, TextView dateTimeView,
                                            EditText firstNameField, EditText noteField) {
        this.activity = activity;
        this.collectionMethod = collectionMethod;
        this.dateTimeView = dateTimeView;
        this.firstNameField = firstNameField;
        this.noteField = noteField;
        // Both helpers get the same business info and collection method; each call decides which
        // of them to consult.
        openHourHelper = new BusinessOpenHourHelper(BusinessHelper.getBusinessInfo(activity), collectionMethod, activity);
        deliveryHourHelper = new BusinessDeliveryHourHelper(BusinessHelper.getBusinessInfo(activity), collectionMethod, activity);

    }

    /**
     * Returns whole minutes from now until the given moment; month is zero-based as in
     * Calendar.MONTH and hour runs 0 to 23. The target calendar starts from now, so its seconds
     * and milliseconds match the current time and only the five given fields change. A target in
     * the past gives zero or a negative count.
     */
    int getMinutesUntil(int minute, int hour, int date,
                                int month, int year) {

        Calendar futureDate = Calendar.getInstance();
        futureDate.set(Calendar.HOUR_OF_DAY, hour);
        futureDate.set(Calendar.MINUTE, minute);
        futureDate.set(Calendar.DATE, date);
        futureDate.set(Calendar.MONTH, month);
        futureDate.set(Calendar.YEAR, year);
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTime(new Date());
        long currentTime = currentCalendar.getTimeInMillis();
        long requestedTime = futureDate.getTimeInMillis();
        long millisDifference = requestedTime - currentTime;
        long minutesDifference = millisDifference / DateUtils.MINUTE_IN_MILLIS;
        //adding 60 seconds
        if (minutesDifference != 0 && minutesDifference > 0) {
            // Division truncates toward zero, so a target a few milliseconds short of 30 minutes
            // away gives 29, and adding one restores 30. Zero and negative counts are left
            // unchanged.
            minutesDifference = minutesDifference + 1;
        }
        return (int) minutesDifference;
    }


    /**
     * Builds the suggestion text. If now plus minTime falls within the relevant hours, the time is
     * that moment in h:mm a, lowercased, for example 2:45 pm; otherwise it is the hours helper's
     * next suggested time for the given date, month and year. The result fills the
     * delivery_suggested_notification string with the Pick Up or Delivery label and that time.
     */
    final String getSuggestedTimeNotification(String collection, int minute, int hour,
                                              int date, int month,
                                              int year, int minTime) {


        DateFormat sdf = new SimpleDateFormat(TIME_FORMAT);
        String nextSuggestedTimes = null;
        boolean isValid = isCollectionTimeValid(collection, minTime);
        if (isValid) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MINUTE, minTime);
            nextSuggestedTimes = sdf.format(calendar.getTime()).toLowerCase();
        } else {
            // collection must not be null; anything not equal to the pick-up name is treated as
            // delivery.
            if (collection.equals(CollectionMethod.PICK_UP.toString())) {
                nextSuggestedTimes = openHourHelper.nextSuggestedTime(date, month, year);
            } else {
                nextSuggestedTimes = deliveryHourHelper.nextSuggestedTime(date, month, year);
            }
        }
        return String.format(activity.getResources().getString(R.string.delivery_suggested_notification),
                (collection.equals(CollectionMethod.PICK_UP.toString())) ? PICK_UP_LABEL : DELIVERY_LABEL, nextSuggestedTimes);
    }

    /**
     * Returns null rather than throwing when formatting fails, and the failure is only logged;
     * callers pass the result on to setText without checking it.
     */
    private String formatDate(Date date, String pattern) {
        String formattedDate = null;
        DateFormat dateFormat = new SimpleDateFormat(pattern);
        try {
            formattedDate = dateFormat.format(date);
        } catch (Exception ex) {
            Log.e(LOG_TAG, "Error Occured while format Date " + ex);
        }
        return formattedDate;
    }

    /**
     * Combines the day of date with the given 24-hour hour and minute, keeping the seconds of
     * date. For hour 14 and mins 5, dateTimeView receives the full DATE_TIME_FORMAT text and the
     * button reads the picked-time label followed by 2:05 and the locale's afternoon marker. The
     * alert is dismissed only after both views are updated.
     */
    void setPickedTime(Date date, int hour, int mins, Button doneButton, AlertDialog alert) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, mins);
        String d = formatDate(c.getTime(), DATE_TIME_FORMAT);
        dateTimeView.setText(d);
        doneButton.setText(activity.getString(R.string.checkout_time_picked)
                + " " + formatDate(c.getTime(), TIME_FORMAT));
        alert.dismiss();
    }

    /**
     * Shifts now by minutesToFuture and splits the result into day, zero-based month, year,
     * 24-hour hour and minute. A shift past midnight moves the date as well, so the check lands on
     * the following day.
     */
    private boolean isCollectionTimeValid(String collectionType, int minutesToFuture) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, minutesToFuture);
        int date = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int year = calendar.get(Calendar.YEAR);
        if (collectionType.equals(CollectionMethod.PICK_UP.toString())) {
            return openHourHelper.isThisValidTime(date, month, year, hour, minute);
        }
        return deliveryHourHelper.isThisValidTime(date, month, year, hour, minute);
    }

    /**
     * Lists number_of_available_days consecutive days starting today. Both bounds come from the
     * current time and the loop steps one day while not past the last bound, so 7 gives today plus
     * six more days, and 0 or less gives an empty list. Each entry holds the uppercased English
     * weekday abbreviation such as MON, the unpadded day of month, and the full date-time in
     * DATE_TIME_FORMAT with the current clock time.
     */
    private List<CheckoutSelectionDateFormat> buildAvailableDates() {

        int AVAILABLE_DAYS = activity.getResources().getInteger(R.integer.number_of_available_days);
        List<CheckoutSelectionDateFormat> orderAvailableDateses = new ArrayList<>();

        SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEE", Locale.ENGLISH);
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat(DATE_TIME_FORMAT);
        Calendar date = Calendar.getInstance();
        date.setTime(new Date());
        Calendar lastDate = Calendar.getInstance();
        lastDate.setTime(new Date());
        lastDate.add(Calendar.DAY_OF_YEAR, AVAILABLE_DAYS - 1);


        while (!date.getTime().after(lastDate.getTime())) {
            Date currentDate = date.getTime();
            String dayName = simpleDateformat.format(currentDate).toUpperCase();
            String dayInMonth = String.valueOf(date.get(Calendar.DAY_OF_MONTH));

            String currentDateTime = dateTimeFormat.format(currentDate);

            CheckoutSelectionDateFormat checkoutSelectionDateFormat = new CheckoutSelectionDateFormat();
            checkoutSelectionDateFormat.setDateInMonth(dayInMonth);
            checkoutSelectionDateFormat.setDateInWeek(dayName);
            checkoutSelectionDateFormat.setCurrentDate(currentDateTime);

            orderAvailableDateses.add(checkoutSelectionDateFormat);
            date.add(Calendar.DATE, 1);
        }
        Log.d("BusinessDeliveryHourHelper", "Size :" + orderAvailableDateses.size());
        return orderAvailableDateses;
    }


    /**
     * Reads dateTimeView back as 24-hour HH:mm; in an English locale, text ending in 2:05 PM
     * becomes 14:05. Returns null when the text does not parse with DATE_TIME_FORMAT, which
     * includes empty text.
     */
    final String getSelectedTime() {
        String orderTime = dateTimeView.getText().toString();
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat(DATE_TIME_FORMAT);
        try {
            Date datetime = dateTimeFormat.parse(orderTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(datetime);
            int minute = calendar.get(Calendar.MINUTE);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            return String.format(TWO_DIGIT_FORMAT, hour) + ":" + String.format(TWO_DIGIT_FORMAT, minute);
        } catch (ParseException e) {

        }

        return null;
    }

    /**
     * Sets the note field's hint and prefills the first name. The session account must be
     * available, because its first name is read unconditionally at the end.
     */
    public void configureNoteHint() {
        SessionAccount sessionAccount = AppUtils.getSessionAccount(activity);
        // A configured hint is used only when one is set. Otherwise, and for any other
        // collection method, the hint falls back to one chosen by category type.
        if (collectionMethod.equals("PICK_UP") &&
                !BusinessHelper.OrderHeadConfigs.getPickupCheckoutNoteHint(activity).isEmpty()) {
            noteField.setHint(BusinessHelper.OrderHeadConfigs.getPickupCheckoutNoteHint(activity).get());
        } else if (collectionMethod.equals("DELIVER") &&
                !BusinessHelper.OrderHeadConfigs.getDeliveryCheckoutNoteHint(activity).isEmpty()) {
            noteField.setHint(BusinessHelper.OrderHeadConfigs.getDeliveryCheckoutNoteHint(activity).get());
        } else {
            if (activity.getString(R.string.category_type).equals("restaurant")) {
                noteField.setHint(activity.getString(R.string.checkout_add_info_screen_instructions_hint_restaurant));
            } else if (activity.getString(R.string.category_type).equals("shopping")) {
                noteField.setHint(activity.getString(R.string.checkout_add_info_screen_instructions_hint_shopping));
            } else {
                //other categories
                noteField.setHint("");
            }
        }
        // Runs after every hint branch and overwrites whatever the first name field held.
        firstNameField.setText(sessionAccount.getFirstName());
    }

    /**
     * Writes now plus prepTime minutes into dateTimeView in DATE_TIME_FORMAT; 45 puts the moment
     * three quarters of an hour ahead, which rolls into the next day when the current time is late
     * enough.
     */
    public void setTimeFromNow(int prepTime) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, prepTime);
        String d = formatDate(c.getTime(), DATE_TIME_FORMAT);
        dateTimeView.setText(d);
    }

    /**
     * Builds and shows the date-time dialog. The preparation note shows maxPrepMessage, or is
     * hidden when it is null. The date list adapter gets both hours helpers, the shared
     * dateTimeView and the dialog's closed and time layouts. The custom-time, ready and close
     * buttons each get a listener holding this helper, and readyTimeView and timeChooseView go
     * only to the dismiss listener.
     */
    public void showDateTimePicker(int prepTime, String maxPrepMessage,
                                   String deliveryMessage,
                                   TextView readyTimeView, TextView timeChooseView) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.activity_checkout_add_info_datetime_dialog_box, null);
        LinearLayout shopClosedLayout = (LinearLayout) dialogView.findViewById(R.id.shopClosedLayout);
        TextView shopClosedMessage = (TextView) dialogView.findViewById(R.id.shopClosedMessage);
        TextView shopOpeningMessage = (TextView) dialogView.findViewById(R.id.shopOpenTime);
        TextView preparationDescription = (TextView) dialogView.findViewById(R.id.preparationTimeNote);

        if (maxPrepMessage != null) {
            preparationDescription.setText(maxPrepMessage);
        } else {
            preparationDescription.setVisibility(View.GONE);
        }
        LinearLayout orederTimeRecyclerLayout = (LinearLayout) dialogView.findViewById(R.id.orderTimeRecycleLayout);
        RecyclerView orderDateView = (RecyclerView) dialogView.findViewById(R.id.orderAvailableDates);
        // The available days scroll sideways.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        dialogBuilder.setView(dialogView);
        // The dialog is created before the button listeners so that the ready and close listeners
        // can hold it. Its dismiss listener is attached before it is shown.
        AlertDialog alert = dialogBuilder.create();
        alert.setOnDismissListener(new ClickReenableOnDismissListener(this,
                readyTimeView, timeChooseView));
        ImageView closeDialog = (ImageView) dialogView.findViewById(R.id.add2CartDialogClose);
        Button setOrderTimeBtn = (Button) dialogView.findViewById(R.id.customTimeBtn);
        orderDateView.setLayoutManager(layoutManager);
        // The date list is rebuilt from the current time on every call.
        CheckoutDateSelector checkoutDateSelector = new CheckoutDateSelector(buildAvailableDates(), activity,
                openHourHelper, dateTimeView, shopClosedLayout, orederTimeRecyclerLayout, true,
                collectionMethod, deliveryHourHelper, setOrderTimeBtn, shopOpeningMessage,
                preparationDescription, shopClosedMessage);
        orderDateView.setAdapter(checkoutDateSelector);
        setOrderTimeBtn.setOnClickListener(new CustomTimeDialogListener(this,
                checkoutDateSelector, prepTime, setOrderTimeBtn));
        Button orderTImeReadyBtn = (Button) dialogView.findViewById(R.id.setOrderReadyTimeBtn);
        orderTImeReadyBtn.setOnClickListener(new ValidateDateTimeClickListener(this, alert));
        closeDialog.setOnClickListener(new DateTimeDialogCloseListener(this, alert));
        alert.show();
    }


    /**
     * Checks now plus prepTime minutes against the delivery-hours helper only, using the day,
     * zero-based month, year, 24-hour hour and minute of that shifted moment.
     */
    public boolean isValidTimeFromNow(int prepTime) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, prepTime);
        int date = c.get(Calendar.DAY_OF_MONTH);
        int month = c.get(Calendar.MONTH);
        int year = c.get(Calendar.YEAR);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int mins = c.get(Calendar.MINUTE);
        return deliveryHourHelper.isThisValidTime(date, month, year, hour, mins);
    }
}
