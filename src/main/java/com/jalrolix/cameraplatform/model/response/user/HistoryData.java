package com.jalrolix.cameraplatform.model.response.user;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson envelope of a page of login sessions: {code, message, totalItems, data}.
 */
public class HistoryData {
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("totalItems")
    private int totalItems;
    @SerializedName("data")
    private List<HistoryUser> data;

    public HistoryData() {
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

    public List<HistoryUser> getData() {
        return data;
    }
}
