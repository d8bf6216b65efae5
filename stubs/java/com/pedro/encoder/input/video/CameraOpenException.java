/*
 * Stand-in for CameraOpenException (com.pedro.encoder.input.video, RTSP publisher library),
 * written for this app from its callers: the error RtspCamera1.switchCamera() may throw.
 */
package com.pedro.encoder.input.video;

public class CameraOpenException extends RuntimeException {

    public CameraOpenException(String message) {
        super(message);
    }
}
