package com.jalrolix.cameraplatform.model.response.camera.DTO;

import com.google.gson.annotations.SerializedName;

/**
 * The device a camera belongs to.
 */
public class DeviceDTO {
    @SerializedName("objectId")
    private String objectId;
    @SerializedName("name")
    private String name;

    public DeviceDTO() {
    }

    public String getObjectId() {
        return objectId;
    }

    public String getName() {
        return name;
    }
}
