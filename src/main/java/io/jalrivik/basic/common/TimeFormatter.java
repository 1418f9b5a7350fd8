/*
 * Turns a count of minutes into an hours-and-minutes label.
 */
package io.jalrivik.basic.common;

/**
 * Durations as text: 45 gives "45 mins", 90 gives "1 hr 30 mins", 120 gives "2 hrs".
 */
public final class TimeFormatter {

    private TimeFormatter() {
    }

    public static String formatMinutes(int minutes) {
        int hours = minutes / 60;
        int rest = minutes % 60;
        String text = hours == 0 ? "" : hours + (hours == 1 ? " hr" : " hrs");
        // Minutes are shown when nonzero or when there are no hours, so 0 gives "0 mins" and 60
        // gives "1 hr".
        if (rest > 0 || hours == 0) {
            text += (text.isEmpty() ? "" : " ") + rest + " mins";
        }
        return text;
    }
}
