package com.lorverel.photob.activity;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric picks this class up by its name (Test + the manifest's application class). Fresco's
 * SoLoader finds no native library folder under Robolectric, so it is put in test mode first.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
