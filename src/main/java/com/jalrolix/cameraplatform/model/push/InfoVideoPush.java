/*
 * Gson envelope for a video push settings response: an int code, a message, a detail error and a
 * VideoPushData object under "data". Both classes can be printed through their toString methods.
 */
package com.jalrolix.cameraplatform.model.push;

import com.google.gson.annotations.SerializedName;

public class InfoVideoPush {

    @SerializedName("code")
    int code;

    @SerializedName("message")
    String message;

    @SerializedName("detailError")
    String detailError;

    /**
     * A JSON object is expected under "data"; it is null when the key is missing or null.
     */
    @SerializedName("data")
    VideoPushData videoPushData;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDetailError() {
        return detailError;
    }

    public void setDetailError(String detailError) {
        this.detailError = detailError;
    }

    public VideoPushData getVideoPushData() {
        return videoPushData;
    }

    public void setVideoPushData(VideoPushData videoPushData) {
        this.videoPushData = videoPushData;
    }

    /**
     * Uses the lower-case prefix "infoVideoPush{" and includes the nested data through
     * VideoPushData's toString.
     */
    @Override
    public String toString() {
        return "infoVideoPush{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", detailError='" + detailError + '\'' +
                ", videoPushData=" + videoPushData +
                '}';
    }
}
