/*
 * Decides whether a BusinessFeatureFlag is on for a business by scanning the entries of its
 * store-front configuration.
 */
package io.jalrivik.basic.common;

import com.annimon.stream.Stream;

import io.jalrivik.basic.util.helper.dao.BusinessInfo;

/**
 * Reads a feature flag from the business's store-front configuration: on only when its setting is
 * the string "true".
 */
public class BusinessFeatureChecker {

    public boolean isEnabled(BusinessFeatureFlag flag, BusinessInfo businessInfo) {
        // A missing configuration or config list means off. Any entry with the flag's exact name
        // and the exact, case-sensitive value "true" turns it on, so "TRUE" stays off.
        return businessInfo.getStoreFrontConfigurations() != null
                && businessInfo.getStoreFrontConfigurations().getConfigs() != null
                && Stream.of(businessInfo.getStoreFrontConfigurations().getConfigs())
                .anyMatch(config -> flag.getConfigName().equals(config.getName()) && "true".equals(config.getValue()));
    }
}
