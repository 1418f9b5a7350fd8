/*
 * Records the time of the latest catalogue refresh in the shared app preferences, as milliseconds
 * since the epoch stored as a string.
 */
package io.jalrivik.basic.util.helper;

import android.content.Context;

import io.jalrivik.basic.common.AppUtils;

/**
 * Notes when the local catalogue was last refreshed from the backend (read back by
 * AppUtils.getCatalogueCacheDate).
 */
public class BusinessCacheDateAccessHelper {

    public static final String CACHE_DATE = "BUSINESS_CACHE_DATE";

    private final Context context;

    public BusinessCacheDateAccessHelper(Context context) {
        this.context = context;
    }

    public void saveCacheDate() {
        // apply writes to disk in the background, but later reads through SharedPreferences see
        // the new value at once.
        context.getSharedPreferences(AppUtils.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(CACHE_DATE, String.valueOf(System.currentTimeMillis())).apply();
    }
}
