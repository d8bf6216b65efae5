package com.jalrolix.cameraplatform.ui.activity;

import android.app.Application;

import com.jalrolix.cameraplatform.util.SharePrefUtils;

/**
 * Application subclass that opens the app's preferences before any screen reads them.
 */
public class MyCameraApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SharePrefUtils.init(this);
    }
}
