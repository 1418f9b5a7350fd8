/*
 * Holds a store's daily opening and closing times as plain text.
 */
package io.jalrivik.basic.util.helper;

import lombok.Data;

/**
 * A store's opening and closing time of day ("HH:mm").
 */
@Data
public class StoreOpenTime {
    private String openingTime;
    private String closingTime;
}
