/*
 * Stand-in for CameraHelper (com.pedro.encoder.input.video, RTSP publisher library), written for
 * this app from its callers: only getCameraOrientation(Context), the rotation a back camera
 * mounted at 90 degrees needs for the current display rotation.
 */
package com.pedro.encoder.input.video;

import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

public final class CameraHelper {

    private CameraHelper() {
    }

    public static int getCameraOrientation(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager == null ? Surface.ROTATION_0 : windowManager.getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
                return 0;
            case Surface.ROTATION_180:
                return 270;
            case Surface.ROTATION_270:
                return 180;
            default:
                return 90;
        }
    }
}
