/*
 * Shared date pattern constants. REQUEST_DATE reuses the API pattern, so requests are formatted
 * the same way responses are parsed.
 */
package io.jalrivik.basic.common;

/**
 * Date patterns for SimpleDateFormat: the backend's dates, the dates sent in requests and the
 * dates shown to the user.
 */
public final class DateFormats {
    public static final String API_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String REQUEST_DATE = API_DATE_FORMAT;
    /**
     * Twelve-hour clock with an AM/PM marker, so 14:05 shows as 02:05 PM.
     */
    public static final String DISPLAY_DATE_FORMAT = "yyyy-MM-dd hh:mm a";

    private DateFormats() {
    }
}
