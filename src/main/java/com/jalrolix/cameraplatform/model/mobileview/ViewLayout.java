package com.jalrolix.cameraplatform.model.mobileview;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson envelope of the user's layouts: {code, message, detailError, data}.
 */
public class ViewLayout {
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("detailError")
    private String detailError;
    @SerializedName("data")
    private List<DataView> listDataView;

    public ViewLayout() {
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

    public List<DataView> getListDataView() {
        return listDataView;
    }
}
