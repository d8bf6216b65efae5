/*
 * Gson-mapped entry naming one camera of a saved layout by id and display name; with no setters,
 * values arrive only through deserialization.
 */
package com.jalrolix.cameraplatform.model.mobileview;

import com.google.gson.annotations.SerializedName;

/**
 * One camera of a saved mobile layout.
 */
public class CamerasInView {
    @SerializedName("cameraId")
    private String cameraId;
    @SerializedName("cameraName")
    private String cameraName;

    public String getCameraId() {
        return cameraId;
    }

    public String getCameraName() {
        return cameraName;
    }
}
