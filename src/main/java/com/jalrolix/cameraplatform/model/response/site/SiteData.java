package com.jalrolix.cameraplatform.model.response.site;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson envelope of the sites: {code, message, detailError, data}.
 */
public class SiteData {
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("detailError")
    private String detailError;
    @SerializedName("data")
    private List<Data> data;

    public SiteData() {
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

    public List<Data> getData() {
        return data;
    }
}
