/*
 * Test application that switches Fresco's SoLoader into test mode before the inherited onCreate
 * runs the app's usual start-up.
 */
package io.jalrivik.basic;

import com.facebook.soloader.SoLoader;

/**
 * The app under Robolectric: Fresco's native loader is the device's, so it is put in test mode
 * before the app's own start.
 */
public class TestApp extends JalrivikApp {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
