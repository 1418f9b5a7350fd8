/*
 * Lombok adds a getter and setter for each field.
 */
package io.jalrivik.basic.util.helper;

import lombok.Getter;
import lombok.Setter;

/**
 * One day offered in the checkout date picker: day of month, weekday name, and the date itself as
 * "yyyy-MM-dd h:mm a".
 */
@Getter
@Setter
public class CheckoutSelectionDateFormat {
    private String dateInMonth;
    private String dateInWeek;
    private String currentDate;
}
