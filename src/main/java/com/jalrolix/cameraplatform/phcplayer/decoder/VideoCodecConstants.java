/*
 * Shared constants for an H.264 ("video/avc") stream: 12-byte header, 1280x720 frames, 3 Mbit/s,
 * 30 fps.
 */
package com.jalrolix.cameraplatform.phcplayer.decoder;

public interface VideoCodecConstants {

    String VIDEO_CODEC = "video/avc";
    int HEADER_LENGTH = 12;

    int VIDEO_WIDTH = 1280;
    int VIDEO_HEIGHT = 720;
    int VIDEO_BITRATE = 3000000;
    int VIDEO_FPS = 30;
    int VIDEO_FI = 2;
}
