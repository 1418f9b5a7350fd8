/*
 * Holds one day's opening and closing times as strings, exposed only through getters.
 */
package io.jalrivik.basic.rest.domain;

import lombok.Getter;

/**
 * One day's hours: day as "MONDAY"…"SUNDAY", times of day as "HH:mm".
 */
@Getter
public class BusinessOpenHours {
    private String day;
    private String openingTime;
    private String closingTime;
}
