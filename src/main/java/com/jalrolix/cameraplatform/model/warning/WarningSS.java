/*
 * Wraps a warning list reply: a numeric code, a message, a total item count and the "data" array
 * parsed into WarningData entries. Unlike the PTZ Response, it has no success helper, so callers
 * must test the code themselves.
 */
package com.jalrolix.cameraplatform.model.warning;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WarningSS {

    @SerializedName("code")
    private int code;

    @SerializedName("message")
    private String message;

    /**
     * totalItems is taken as sent and is never checked against the size of warningData, so the two
     * may differ.
     */
    @SerializedName("totalItems")
    private int totalItems;

    @SerializedName("data")
    private List<WarningData> warningData = new ArrayList<>();

    /**
     * The argument replaces the empty default list, so passing null makes getWarningData return
     * null.
     */
    public WarningSS(int code, String message, int totalItems, List<WarningData> warningData) {
        this.code = code;
        this.message = message;
        this.totalItems = totalItems;
        this.warningData = warningData;
    }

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

    public int getTotalItems() {
        return totalItems;
    }

    public void setTotalItems(int totalItems) {
        this.totalItems = totalItems;
    }

    public List<WarningData> getWarningData() {
        return warningData;
    }

    public void setWarningData(List<WarningData> warningData) {
        this.warningData = warningData;
    }

    @Override
    public String toString() {
        return "WarningSS{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", totalItems=" + totalItems +
                ", warningData=" + warningData +
                '}';
    }
}
