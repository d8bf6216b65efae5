/*
 * Gson envelope for a response that returns many layouts: an int status code, a message, a detail
 * error and a list of DataLayout read from the "data" key. ShowLayout has the same shape but holds
 * a single DataLayout.
 */
package com.jalrolix.cameraplatform.model.layout;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Layout {

    @SerializedName("code")
    int code;

    @SerializedName("message")
    String message;

    @SerializedName("detailError")
    private String detailError;

    /**
     * The JSON key "data" maps to a field named dataLayout, so only the key name matters when
     * matching the server payload.
     */
    @SerializedName("data")
    private List<DataLayout> dataLayout;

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

    public List<DataLayout> getDataLayout() {
        return dataLayout;
    }

    public void setDataLayout(List<DataLayout> dataLayout) {
        this.dataLayout = dataLayout;
    }

    /**
     * Prints the list through each DataLayout's own toString, so positions inside each layout are
     * not shown.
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
