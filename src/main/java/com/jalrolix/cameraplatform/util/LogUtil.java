/*
 * Writes error-level log lines under one fixed tag, so all of the app's messages can be filtered
 * together.
 */
package com.jalrolix.cameraplatform.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "CameraPlatform";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
