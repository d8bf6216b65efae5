package com.jalrolix.cameraplatform.model.push.SettingVideoPush;

import com.google.gson.annotations.SerializedName;

/**
 * Gson envelope of the video-push settings: {code, message, detailError, data}.
 */
public class Get {
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("detailError")
    private String detailError;
    @SerializedName("data")
    private GetData getData;

    public Get() {
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDetailError() {
        return detailError;
    }

    public GetData getGetData() {
        return getData;
    }
}
