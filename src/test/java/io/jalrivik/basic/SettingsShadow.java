/*
 * Replaces Resources.getBoolean and getText for every Resources object under Robolectric. An id
 * found in values returns the test's value. Any other id is read from the real Resources through a
 * reflector that bypasses this shadow.
 */
package io.jalrivik.basic;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The app's build settings (bool and string resources such as start_with_msisdn_verification) as
 * a test sets them in {@link #values}; every other resource as built.
 * robolectric.properties registers it for every test; values are cleared by AppTest after each test.
 */
@Implements(Resources.class)
public class SettingsShadow extends ShadowResources {

    /**
     * Keyed by resource id. Bool ids need Boolean values and string ids need CharSequence values,
     * because each getter casts what it finds and a mismatched type throws ClassCastException when
     * read. A null entry counts as absent, so a resource cannot be overridden to null.
     */
    public static final Map<Integer, Object> values = new HashMap<>();

    @RealObject
    private Resources resources;

    @Implementation
    protected boolean getBoolean(int id) {
        Object value = values.get(id);
        return value != null ? (Boolean) value : reflector(ResourcesReflector.class, resources).getBoolean(id);
    }

    @Implementation
    protected CharSequence getText(int id) {
        Object value = values.get(id);
        return value != null ? (CharSequence) value : reflector(ResourcesReflector.class, resources).getText(id);
    }

    @ForType(Resources.class)
    interface ResourcesReflector {
        @Direct
        boolean getBoolean(int id);

        @Direct
        CharSequence getText(int id);
    }
}
