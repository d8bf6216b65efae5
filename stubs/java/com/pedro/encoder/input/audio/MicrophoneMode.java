/*
 * Stand-in for MicrophoneMode (com.pedro.encoder.input.audio, RTSP publisher library), written for
 * this app from its callers: only the BUFFER mode the app picks.
 */
package com.pedro.encoder.input.audio;

public enum MicrophoneMode {
    BUFFER
}
