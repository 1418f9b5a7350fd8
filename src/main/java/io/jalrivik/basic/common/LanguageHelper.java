/*
 * Switches the process default locale, and both the given and the application resources, to one
 * language.
 */
package io.jalrivik.basic.common;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies a language code ("en", "es") to the app's resources.
 */
public final class LanguageHelper {

    private LanguageHelper() {
    }

    public static void setLocale(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        // Both resource sets are updated so that strings loaded through either the given context
        // or the application context use the new language. Each update works on a copy of the
        // current configuration.
        for (Resources resources : new Resources[]{context.getResources(), context.getApplicationContext().getResources()}) {
            Configuration configuration = new Configuration(resources.getConfiguration());
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }
}
