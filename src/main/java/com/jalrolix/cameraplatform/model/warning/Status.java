/*
 * Maps a status-list response, binding JSON "data" to statusData while message carries the
 * server's text; statusData stays null when the key is missing.
 */
package com.jalrolix.cameraplatform.model.warning;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson envelope: {code, message, data}.
 */
public class Status {
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private List<StatusData> statusData;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<StatusData> getStatusData() {
        return statusData;
    }
}
