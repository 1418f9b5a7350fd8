/*
 * Maps each feature flag to the name of the configuration setting that BusinessFeatureChecker
 * matches exactly.
 */
package io.jalrivik.basic.common;

/**
 * Features a business switches in its store-front configuration, each by the name of its setting.
 */
public enum BusinessFeatureFlag {
    DELIVERY_TIME_DISABLED("Delivery.Time.Disabled"),
    PICKUP_TIME_DISABLED("Pickup.Time.Disabled"),
    PICKUP_NOTES_DISABLED("Pickup.Notes.Disabled"),
    REWARDS_MANUAL_AUTO_SYNC_ENABLED("Rewards.Manual.Auto.Sync.Enabled");

    /**
     * Compared with equals, so the spelling and case here must match the stored setting name.
     */
    private final String configName;

    BusinessFeatureFlag(String configName) {
        this.configName = configName;
    }

    public String getConfigName() {
        return configName;
    }
}
