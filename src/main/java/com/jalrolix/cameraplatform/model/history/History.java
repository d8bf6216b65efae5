/*
 * Gson envelope read through getters. code is an int here, and a missing data key leaves
 * getHistoryData null rather than an empty list.
 */
package com.jalrolix.cameraplatform.model.history;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson envelope of a warning's handling history; the app reads its code, totalItems and data.
 */
public class History {
    @SerializedName("code")
    private int code;
    @SerializedName("totalItems")
    private int totalItems;
    @SerializedName("data")
    private List<HistoryData> historyData;

    public int getCode() {
        return code;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public List<HistoryData> getHistoryData() {
        return historyData;
    }
}
