/*
 * A promo code paired with the reservation id kept for it.
 */
package io.jalrivik.basic.util.helper.dao;

import lombok.Data;

@Data
public class PromoCodeSaveItem {
    private String promoCode;
    private String promoReservationId;
}
