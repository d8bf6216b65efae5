/*
 * Callback that receives a new scale factor as a float.
 */
package com.jalrolix.cameraplatform.listener;

public interface IScaleChangeListener {
    void onScaleChange(float scaleFactor);
}
