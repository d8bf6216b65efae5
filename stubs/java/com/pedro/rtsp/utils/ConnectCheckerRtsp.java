/*
 * Stand-in for ConnectCheckerRtsp (com.pedro.rtsp.utils, RTSP publisher library), written for this
 * app from its callers: the seven callbacks RtspCamera1 reports the connection through. They may
 * arrive off the main thread.
 */
package com.pedro.rtsp.utils;

public interface ConnectCheckerRtsp {

    void onConnectionStartedRtsp(String rtspUrl);

    void onConnectionSuccessRtsp();

    void onConnectionFailedRtsp(String reason);

    void onNewBitrateRtsp(long bitrate);

    void onDisconnectRtsp();

    void onAuthErrorRtsp();

    void onAuthSuccessRtsp();
}
