/*
 * Static helpers that format prices and the current time, add tax to a price with two-decimal
 * rounding, and check whether the current moment falls within a promotional price's start and
 * expiry dates.
 */
package io.jalrivik.basic.util.helper;

import io.jalrivik.basic.rest.domain.ProductSummary;
import io.jalrivik.basic.rest.domain.cache.PromotionalPrice;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class CommonHelper {

    public static String formatPrice(Double price) {
        final String PRICE_FORMAT = "0.00";
        DecimalFormat decimalformat = new DecimalFormat(PRICE_FORMAT);
        String formattedPrice;
        try {
            // If formatting throws, for example for a null price, the pattern text "0.00" itself
            // is returned.
            formattedPrice = decimalformat.format(price);
        } catch (Exception e) {
            formattedPrice = PRICE_FORMAT;
        }
        return formattedPrice;
    }
    public static String getCurrentTime() {
        // Twelve-hour clock with an AM/PM marker, in the device's default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
        return dateFormat.format(new Date());
    }

    public static double getTaxIncludedPrice(double basePrice, double taxPercent, boolean isInclusive) {
        double price = basePrice;
        if (isInclusive) {
            // Tax is added only when the inclusive flag is set. For example, 10.00 at 15 percent
            // gives 11.50.
            price = basePrice + ((taxPercent * basePrice) / 100);
        }

        // Rounds half-up to two decimals from the exact binary value of the double.
        return new BigDecimal(price).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    public static boolean validatePromoPeriod(ProductSummary.PromotionalPrice promotionalPrice) {
        // Dates are parsed as GMT without a zone suffix.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            Date startDate = dateFormat.parse(promotionalPrice.getStartDate());
            Date endDate = dateFormat.parse(promotionalPrice.getExpiryDate());
            Date todayDate = new Date();
            // Date.compareTo returns -1, 0 or 1, so the product is non-negative when now lies
            // between the two dates in either order, ends included. A start in the past with an
            // expiry also in the past gives -1 × 1 and fails.
            if (startDate.compareTo(todayDate) * todayDate.compareTo(endDate) >= 0)
                return true;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean validatePromoPeriod(PromotionalPrice promotionalPrice) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            Date startDate = dateFormat.parse(promotionalPrice.getStartDate());
            Date endDate = dateFormat.parse(promotionalPrice.getExpiryDate());
            Date todayDate = new Date();
            // Same sign test as the overload above: now must lie between start and expiry, ends
            // included.
            if (startDate.compareTo(todayDate) * todayDate.compareTo(endDate) >= 0)
                return true;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }
}
