/*
 * Maps one page of login history; totalItems counts sessions over all pages while data holds just
 * this page, so the page count is totalItems divided by page size, rounded up.
 */
package com.jalrolix.cameraplatform.model.response.user;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson envelope of a page of login sessions; the app reads its code, totalItems and data.
 */
public class HistoryData {
    @SerializedName("code")
    private int code;
    @SerializedName("totalItems")
    private int totalItems;
    @SerializedName("data")
    private List<HistoryUser> data;

    public int getCode() {
        return code;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public List<HistoryUser> getData() {
        return data;
    }
}
