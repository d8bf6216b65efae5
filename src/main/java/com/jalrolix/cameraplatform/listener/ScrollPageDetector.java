/*
 * Callback that receives a vertical offset through canScroll.
 */
package com.jalrolix.cameraplatform.listener;

public interface ScrollPageDetector {
    void canScroll(float offsetY);
}
