package com.elnorex.phonelocation;

import com.facebook.soloader.SoLoader;

/** Robolectric's application for the tests: Fresco's native loader can't load in a JVM. */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
