/*
 * Gson envelope for a response that returns a single layout: an int code, a message, a detail
 * error and one DataLayout under "data", where Layout holds a list.
 */
package com.jalrolix.cameraplatform.model.layout;

import com.google.gson.annotations.SerializedName;

public class ShowLayout {
    @SerializedName("code")
    int code;

    @SerializedName("message")
    String message;

    @SerializedName("detailError")
    private String detailError;

    /**
     * A JSON object is expected under "data"; a JSON array here would not parse into this single
     * DataLayout.
     */
    @SerializedName("data")
    private DataLayout dataLayout;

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

    public String getDetailError() {
        return detailError;
    }

    public void setDetailError(String detailError) {
        this.detailError = detailError;
    }

    public DataLayout getDataLayout() {
        return dataLayout;
    }

    public void setDataLayout(DataLayout dataLayout) {
        this.dataLayout = dataLayout;
    }

    /**
     * Uses the prefix "Layout{", so in logs its output looks the same as a Layout's.
     */
    @Override
    public String toString() {
        return "Layout{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", detailError='" + detailError + '\'' +
                ", data=" + dataLayout +
                '}';
    }
}
