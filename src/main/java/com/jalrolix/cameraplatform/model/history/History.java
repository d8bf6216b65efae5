package com.jalrolix.cameraplatform.model.history;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson envelope of a warning's handling history: {code, message, totalItems, data}.
 */
public class History {
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("totalItems")
    private int totalItems;
    @SerializedName("data")
    private List<HistoryData> historyData;

    public History() {
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public List<HistoryData> getHistoryData() {
        return historyData;
    }
}
