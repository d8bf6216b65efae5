/*
 * Maps the same response envelope as the camera list (code, message, detailError, data, totalItems
 * and totalItemsNotExist), but reads the data array as site Data objects instead of cameras.
 */
package com.jalrolix.cameraplatform.model.response.camera;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalrolix.cameraplatform.model.response.site.Data;

import java.util.ArrayList;
import java.util.List;

public class CameraDataOld {
    @Expose
    @SerializedName("code")
    private Integer code;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("detailError")
    private String detailError;

    /**
     * Starts as an empty list, so a missing data key still leaves a non-null list; the accessors
     * for this field are named getListData and setListCamera.
     */
    @Expose
    @SerializedName("data")
    private List<Data> data = new ArrayList<>();
    /**
     * totalItems is an Integer and totalItemsNotExist a String, so both stay null when their keys
     * are absent; unboxing a null totalItems throws NullPointerException.
     */
    @Expose
    @SerializedName("totalItems")
    private Integer totalItems;
    @Expose
    @SerializedName("totalItemsNotExist")
    private String totalItemsNotExist;

    public List<Data> getListData() {
        return data;
    }

    public void setListCamera(List<Data> data) {
        this.data = data;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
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

    public Integer getTotalItems() {
        return totalItems;
    }

    public void setTotalItems(Integer totalItems) {
        this.totalItems = totalItems;
    }

    public String getTotalItemsNotExist() {
        return totalItemsNotExist;
    }

    public void setTotalItemsNotExist(String totalItemsNotExist) {
        this.totalItemsNotExist = totalItemsNotExist;
    }
}
