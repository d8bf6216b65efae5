package com.jalrolix.cameraplatform.model.mobileview;

import com.google.gson.annotations.SerializedName;

/**
 * Gson envelope of one layout: {code, message, detailError, data}.
 */
public class ViewDetail {
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("detailError")
    private String detailError;
    @SerializedName("data")
    private DataView dataView;

    public ViewDetail() {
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

    public DataView getDataView() {
        return dataView;
    }
}
