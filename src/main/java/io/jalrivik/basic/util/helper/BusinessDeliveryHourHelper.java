/*
 * Reuses every open-hour check of the parent against delivery hours instead, by overriding the
 * hour list the parent reads.
 */
package io.jalrivik.basic.util.helper;

import android.content.Context;

import io.jalrivik.basic.rest.domain.BusinessOpenHours;
import io.jalrivik.basic.util.helper.dao.BusinessInfo;

import java.util.List;

/**
 * The same checks and suggestions as BusinessOpenHourHelper, over the business's delivery hours.
 */
public class BusinessDeliveryHourHelper extends BusinessOpenHourHelper {

    public BusinessDeliveryHourHelper(BusinessInfo businessInfo, String collectionMethod, Context context) {
        super(businessInfo, collectionMethod, context);
    }

    @Override
    List<BusinessOpenHours> getHours() {
        return businessInfo.getDeliveryHours();
    }

    /**
     * Simply now plus the given minutes, e.g. 45 minutes at 13:30 lands on 14:15.
     */
    public String getSuggestedDeliveryTime(int maxDeliveryMinutes) {
        return getPreparationTime(maxDeliveryMinutes);
    }
}
