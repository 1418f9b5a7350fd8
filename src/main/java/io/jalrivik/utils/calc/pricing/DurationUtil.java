/*
 * Formats the moment as "HH:mm" in the business timezone, keeps the durations whose window holds
 * it, and sorts them by priority.
 */
package io.jalrivik.utils.calc.pricing;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DurationUtil {

    /**
     * The durations whose window holds the given moment in the given timezone, best (lowest
     * priority value) first. The start time is inside the window, the end time is not.
     */
    public List<Duration> getBestMatchingPriceGroup(List<Duration> durations, Date date, String timeZone) {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe; Locale.US keeps
        // the digits ASCII so that string comparison orders times correctly.
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
        timeFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
        String time = timeFormat.format(date);

        List<Duration> matching = new ArrayList<>();
        for (Duration duration : durations) {
            boolean afterStart = time.compareTo(duration.getStartTime()) >= 0;
            boolean beforeEnd = time.compareTo(duration.getEndTime()) < 0;
            // Equal start and end times are not treated as over midnight, and then afterStart and
            // beforeEnd can never both hold, so such a window matches nothing.
            boolean overMidnight = duration.getStartTime().compareTo(duration.getEndTime()) > 0;
            // Example: the window 22:00–02:00 runs over midnight. At 23:30 afterStart holds and at
            // 01:00 beforeEnd holds, so both match; at 12:00 neither holds, so it does not.
            if (overMidnight ? afterStart || beforeEnd : afterStart && beforeEnd) {
                matching.add(duration);
            }
        }
        // List.sort is stable, so windows with equal priority keep their input order.
        matching.sort(Comparator.comparingInt(Duration::getPriority));
        return matching;
    }
}
