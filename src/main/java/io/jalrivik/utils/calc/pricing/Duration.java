/*
 * A plain data holder. DurationUtil compares its times as strings, so they need the two-digit
 * "HH:mm" form, for example "09:05" and not "9:05".
 */
package io.jalrivik.utils.calc.pricing;

import lombok.Data;

/**
 * A daily time window of the business (for example a happy hour) that product variants can be
 * priced for or shown in. Times are "HH:mm" in the business's timezone; a window whose end is
 * before its start runs over midnight. A lower priority value wins when windows overlap.
 */
@Data
public class Duration {
    private String id;
    private int priority;
    private String startTime;
    private String endTime;
}
