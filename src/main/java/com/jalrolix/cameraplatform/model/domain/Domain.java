/*
 * Holds a response envelope whose code, message and detail error are mapped from JSON keys by
 * Gson, plus a list of DataDomain records. Here code is a String, whereas Layout, ShowLayout and
 * InfoVideoPush read the same key as an int.
 */
package com.jalrolix.cameraplatform.model.domain;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Domain {
    @SerializedName("code")
    String code;

    @SerializedName("message")
    String message;

    @SerializedName("detailError")
    private String detailError;

    private List<DataDomain> data;

    /**
     * The only constructor and it takes every field, so the class has no no-arg constructor.
     */
    public Domain(String code, String message, String detailError, List<DataDomain> data) {
        this.code = code;
        this.message = message;
        this.detailError = detailError;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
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

    public List<DataDomain> getData() {
        return data;
    }

    public void setData(List<DataDomain> data) {
        this.data = data;
    }
}
