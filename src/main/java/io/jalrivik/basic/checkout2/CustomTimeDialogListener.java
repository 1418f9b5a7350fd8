/*
 * Opens the custom time dialog for the date chosen in a CheckoutDateSelector and wires its confirm
 * and close buttons. With the order-throttling add-on active, the TimePicker is hidden and a
 * NumberPicker driven by a new OrderThrottlingHelper is shown. That helper is stored on
 * CheckoutAdditionalDateTimeHelper, where CustomTimeConfirmListener later reads the chosen slot.
 * Otherwise the TimePicker is preset from an earlier choice or from now plus the preparation time.
 */
package io.jalrivik.basic.checkout2;

import android.app.AlertDialog;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import io.jalrivik.basic.adapter.CheckoutDateSelector;
import io.jalrivik.basic.rest.domain.PluginSummary;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.OrderThrottlingHelper;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.util.Calendar;

class CustomTimeDialogListener implements View.OnClickListener {
    /**
     * These fields are package-visible so CustomTimeConfirmListener can reach the helper, the date
     * selector, the preparation time and the button that setPickedTime receives.
     */
    final CheckoutAdditionalDateTimeHelper helper;
    final CheckoutDateSelector dateSelector;
    final int preparationMinutes;
    final Button customTimeButton;

    CustomTimeDialogListener(
        CheckoutAdditionalDateTimeHelper helper,
        CheckoutDateSelector dateSelector,
        int preparationMinutes,
        Button customTimeButton
    ) {
        this.helper = helper;
        this.dateSelector = dateSelector;
        this.preparationMinutes = preparationMinutes;
        this.customTimeButton = customTimeButton;
    }

    /**
     * Presets the TimePicker. A stored time is split on the colon as hour and minute, so "14:05"
     * gives hour 14 and minute 5.
     */
    private void initPickerTime(TimePicker picker) {
        if (helper.getSelectedTime() != null) {
            int hour = Integer.valueOf(helper.getSelectedTime().split(":")[0]);
            int minutes = Integer.valueOf(helper.getSelectedTime().split(":")[1]);
            // API 23 and later use setHour and setMinute; older versions use the deprecated
            // setters.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                setPickerTime(picker, hour, minutes);
            } else {
                setPickerTimeLegacy(picker, hour, minutes);
            }
        } else {
            // With no stored time, the default is now plus the preparation time, counting negative
            // values as zero. For example, at 23:50 with 20 minutes the result is 00:10 on the
            // next day. So it is applied only when the selected day of month is that next day;
            // otherwise the picker keeps its own default.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MINUTE, preparationMinutes <= 0 ? 0 : preparationMinutes);

            if (this.dateSelector.getSelectedDay() == calendar.get(Calendar.DAY_OF_MONTH)) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    setPickerTime(
                        picker,
                        calendar.get(Calendar.HOUR_OF_DAY),
                        calendar.get(Calendar.MINUTE)
                    );
                } else {
                    setPickerTimeLegacy(
                        picker,
                        calendar.get(Calendar.HOUR_OF_DAY),
                        calendar.get(Calendar.MINUTE)
                    );
                }
            }
        }
    }

    private void setPickerTime(TimePicker picker, int hour, int minutes) {
        picker.setHour(hour);
        picker.setMinute(minutes);
    }

    private void setPickerTimeLegacy(TimePicker picker, int hour, int minutes) {
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minutes);
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this.helper.activity);
        View mView = this.helper.activity
            .getLayoutInflater()
            .inflate(R.layout.activity_checkout_add_info_datetime_dialog_custom_time_box, null);

        mBuilder.setView(mView);
        // The dialog is created before the buttons are wired because both listeners act on this
        // instance.
        final AlertDialog dialog = mBuilder.create();

        final TimePicker picker = mView.findViewById(R.id.customTimePicker);
        final Button confirmButton = mView.findViewById(R.id.customTimeConfirm);
        final LinearLayout progressLayout = mView.findViewById(R.id.progressCircleArea);
        ImageView closeButton = mView.findViewById(R.id.customTimeDialogClose);

        final NumberPicker numberPicker = mView.findViewById(R.id.customNumberPicker);

        if (
            BusinessHelper.isBusinessAddOnActivated(
                PluginSummary.PlugIn.APPLOVA_ORDER_THROTTLING.getId(),
                this.helper.activity.getApplicationContext()
            )
        ) {
            picker.setVisibility(View.GONE);
            numberPicker.setVisibility(View.VISIBLE);

            // Each opening replaces the stored throttling helper with one bound to the currently
            // selected date, the confirm button and the progress area.
            this.helper.orderThrottlingHelper =
                new OrderThrottlingHelper(
                    this.helper.activity,
                    this.helper.openHourHelper,
                    numberPicker,
                    this.dateSelector.getSelectedDateItem(),
                    this.dateSelector.getSelectedDate(),
                    confirmButton,
                    progressLayout
                );
            this.helper.orderThrottlingHelper.filterBusinessOperationHours();
        } else {
            initPickerTime(picker);
        }

        // This local confirmButton is the dialog's own button. CustomTimeConfirmListener passes
        // the customTimeButton field, not this one, to setPickedTime.
        confirmButton.setOnClickListener(
            new CustomTimeConfirmListener(this, picker, dialog)
        );

        // The close icon only dismisses the dialog, without validating or storing anything.
        closeButton.setOnClickListener(new CustomTimeCloseListener(this, dialog));

        dialog.show();
    }
}
