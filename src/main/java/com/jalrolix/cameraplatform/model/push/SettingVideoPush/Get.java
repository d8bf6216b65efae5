/*
 * Maps the settings response, binding the JSON "data" object to the getData field, so its accessor
 * is named getGetData.
 */
package com.jalrolix.cameraplatform.model.push.SettingVideoPush;

import com.google.gson.annotations.SerializedName;

/**
 * Gson envelope of the video-push settings; the app reads its code and data.
 */
public class Get {
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private GetData getData;

    public int getCode() {
        return code;
    }

    public GetData getGetData() {
        return getData;
    }
}
