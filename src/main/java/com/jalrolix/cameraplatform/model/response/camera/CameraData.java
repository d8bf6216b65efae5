/*
 * Gson fills this class from a camera list response, mapping the code, message, detailError, data,
 * totalItems and totalItemsNotExist keys onto fields. The data array becomes ListCamera objects,
 * which callers read through getListCamera after they check code and message. toString dumps every
 * field for logging.
 */
package com.jalrolix.cameraplatform.model.response.camera;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CameraData {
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
     * Starts as an empty list, so a response without a data key still yields a non-null list;
     * calling the setter with null replaces it with null.
     */
    @Expose
    @SerializedName("data")
    private List<ListCamera> listCamera = new ArrayList<>();
    @Expose
    @SerializedName("totalItems")
    private Integer totalItems;
    @Expose
    @SerializedName("totalItemsNotExist")
    private String totalItemsNotExist;

    public List<ListCamera> getListCamera() {
        return listCamera;
    }

    public void setListCamera(List<ListCamera> listCamera) {
        this.listCamera = listCamera;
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

    @Override
    public String toString() {
        return "CameraData{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", detailError='" + detailError + '\'' +
                ", listCamera=" + listCamera +
                ", totalItems=" + totalItems +
                ", totalItemsNotExist=" + totalItemsNotExist +
                '}';
    }
}
