/*
 * Gson-mapped stream profile whose three values stay plain strings; width and height are not
 * parsed here, so whoever needs them must split the "WxH" text, for example "1920x1080", on the
 * 'x'.
 */
package com.jalrolix.cameraplatform.model.response.camera.profile;

import com.google.gson.annotations.SerializedName;

/**
 * One stream profile of a camera: the live websocket URL, the HLS recording base URL and
 * the resolution as "WxH" ("0x0" when unusable).
 */
public class Profile {
    @SerializedName("sourceLive")
    private String sourceLive;
    @SerializedName("sourceRecord")
    private String sourceRecord;
    @SerializedName("resolution")
    private String resolution;

    public String getSourceLive() {
        return sourceLive;
    }

    public String getSourceRecord() {
        return sourceRecord;
    }

    public String getResolution() {
        return resolution;
    }
}
