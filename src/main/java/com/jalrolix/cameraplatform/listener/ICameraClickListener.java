/*
 * Callback for a click on a camera, taking no arguments.
 */
package com.jalrolix.cameraplatform.listener;

public interface ICameraClickListener {

    void onClickCam();
}
