/*
 * Maps a single-warning response with its status code, server message and the warning itself;
 * getWarningData returns null if the data key is absent.
 */
package com.jalrolix.cameraplatform.model.warning;

import com.google.gson.annotations.SerializedName;

/**
 * Gson envelope of one warning: {code, message, data:WarningData}.
 */
public class WarningSSDetail {
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private WarningData warningData;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public WarningData getWarningData() {
        return warningData;
    }
}
