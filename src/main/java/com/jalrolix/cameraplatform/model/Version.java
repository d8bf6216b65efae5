/*
 * Gson model of a server reply, with code, message, detailError and data each bound by
 * @SerializedName to the JSON key of the same name.
 */
package com.jalrolix.cameraplatform.model;

import com.google.gson.annotations.SerializedName;

public class Version {
    @SerializedName("code")
    String code;
    @SerializedName("message")
    String message;
    @SerializedName("detailError")
    private String detailError;
    /**
     * data is a String, so an object or array under the "data" key makes Gson parsing fail rather
     * than fill this field.
     */
    @SerializedName("data")
    String data;


    public Version(String code, String message, String detailError, String data) {
        this.code = code;
        this.message = message;
        this.detailError = detailError;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
