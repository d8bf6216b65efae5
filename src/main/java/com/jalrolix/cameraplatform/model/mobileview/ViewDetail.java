/*
 * Holds the server's status code and one DataView under the JSON key "data"; getDataView returns
 * null when that key is absent.
 */
package com.jalrolix.cameraplatform.model.mobileview;

import com.google.gson.annotations.SerializedName;

/**
 * Gson envelope of one layout; the app reads its code and data.
 */
public class ViewDetail {
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private DataView dataView;

    public int getCode() {
        return code;
    }

    public DataView getDataView() {
        return dataView;
    }
}
