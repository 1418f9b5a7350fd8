/*
 * Shows one cell per offered day in a RecyclerView and keeps a single selected index. Selecting a
 * day asks the hour helper chosen at construction for the next suggested time on that day. A null
 * answer shows the closed layout; any other answer shows the time layout, enables the custom time
 * button and fills the opening message. Day, month and year are read back by re-parsing the
 * selected item's current date string, and the whole list is redrawn on every selection.
 */
package io.jalrivik.basic.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.jalrivik.basic.rest.domain.CollectionMethod;
import io.jalrivik.basic.util.helper.BusinessDeliveryHourHelper;
import io.jalrivik.basic.util.helper.BusinessOpenHourHelper;
import io.jalrivik.basic.util.helper.CheckoutSelectionDateFormat;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The days offered in the checkout time dialog. Choosing a day shows its opening time and lets a
 * time be picked, or shows that the business is closed that day (pick-up: open hours, other
 * methods: delivery hours).
 */
public class CheckoutDateSelector extends RecyclerView.Adapter<CheckoutDateSelector.DateViewHolder> {

    private final List<CheckoutSelectionDateFormat> dates;
    private final Activity activity;
    private final BusinessOpenHourHelper hourHelper;
    private final TextView dateTimeView;
    private final LinearLayout shopClosedLayout;
    private final LinearLayout orderTimeLayout;
    private final Button customTimeButton;
    private final TextView shopOpeningMessage;
    /**
     * -1 means no day is chosen yet.
     */
    private int selectedIndex = -1;

    public CheckoutDateSelector(List<CheckoutSelectionDateFormat> dates, Activity activity,
                                BusinessOpenHourHelper openHourHelper, TextView dateTimeView,
                                LinearLayout shopClosedLayout, LinearLayout orderTimeLayout,
                                boolean selectFirstDate, String collectionMethod,
                                BusinessDeliveryHourHelper deliveryHourHelper, Button customTimeButton,
                                TextView shopOpeningMessage, TextView preparationMessage,
                                TextView shopClosedMessage) {
        this.dates = dates;
        this.activity = activity;
        // This is an exact string match on PICK_UP; any other method, including an unknown one,
        // uses delivery hours.
        this.hourHelper = collectionMethod.equals(CollectionMethod.PICK_UP.toString()) ? openHourHelper : deliveryHourHelper;
        this.dateTimeView = dateTimeView;
        this.shopClosedLayout = shopClosedLayout;
        this.orderTimeLayout = orderTimeLayout;
        this.customTimeButton = customTimeButton;
        this.shopOpeningMessage = shopOpeningMessage;
        // Selecting here updates the passed layouts at once, before the adapter is attached to a
        // list.
        if (selectFirstDate && !dates.isEmpty()) {
            select(0);
        }
    }

    /**
     * Final because the constructor calls it; an override would otherwise run before a subclass
     * finished constructing.
     */
    final void select(int position) {
        selectedIndex = position;
        // The day, month and year come from re-parsing the item just selected, so its current date
        // must parse.
        String openingTime = hourHelper.nextSuggestedTime(getSelectedDay(), getSelectedMonth(), getSelectedYear());
        shopClosedLayout.setVisibility(openingTime == null ? View.VISIBLE : View.GONE);
        orderTimeLayout.setVisibility(openingTime == null ? View.GONE : View.VISIBLE);
        customTimeButton.setEnabled(openingTime != null);
        // With an opening time such as 9:00 AM, that text fills the resource's placeholder; a
        // closed day clears the message.
        shopOpeningMessage.setText(openingTime == null ? "" : String.format(activity.getString(R.string.checkout_shop_open_from), openingTime));
        notifyDataSetChanged();
    }

    /**
     * Null until a day is chosen.
     */
    public CheckoutSelectionDateFormat getSelectedDateItem() {
        return selectedIndex < 0 ? null : dates.get(selectedIndex);
    }

    public Date getSelectedDate() {
        try {
            // The pattern is year-month-day followed by a 12-hour time with an AM/PM marker. It
            // parses in the device's default locale and time zone, and text that does not parse
            // gives null.
            return new SimpleDateFormat("yyyy-MM-dd h:mm a").parse(getSelectedDateItem().getCurrentDate());
        } catch (ParseException e) {
            return null;
        }
    }

    private Calendar selectedCalendar() {
        Calendar calendar = Calendar.getInstance();
        // Each of the three getters calls this, so reading day, month and year parses the date
        // three times.
        calendar.setTime(getSelectedDate());
        return calendar;
    }

    public int getSelectedDay() {
        return selectedCalendar().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Zero-based, as in Calendar.
     */
    public int getSelectedMonth() {
        // For example, January gives 0 and December gives 11.
        return selectedCalendar().get(Calendar.MONTH);
    }

    public int getSelectedYear() {
        return selectedCalendar().get(Calendar.YEAR);
    }

    @Override
    public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.checkout_date_selector_item, parent, false));
    }

    @Override
    public void onBindViewHolder(DateViewHolder holder, int position) {
        holder.dayName.setText(dates.get(position).getDateInWeek());
        holder.dayOfMonth.setText(dates.get(position).getDateInMonth());
        // Each cell's colour depends on selectedIndex, which is why select redraws the whole list
        // rather than a single cell.
        holder.itemView.setBackgroundColor(activity.getResources().getColor(position == selectedIndex ? R.color.theme_main_color : R.color.darker_grey));
        holder.itemView.setOnClickListener(v -> {
            // A time picked for another day no longer holds.
            dateTimeView.setText("");
            // The position is read at click time, so a cell that moved since binding still selects
            // its current index.
            select(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    public class DateViewHolder extends RecyclerView.ViewHolder {
        TextView dayName;
        TextView dayOfMonth;

        public DateViewHolder(View view) {
            super(view);
            this.dayName = view.findViewById(R.id.dayName);
            this.dayOfMonth = view.findViewById(R.id.dayOfMonth);
        }
    }
}
