package com.jalrolix.cameraplatform.ui.activity;

import android.app.Application;

/**
 * Application subclass that adds no startup work beyond the default.
 */
public class MyCameraApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
