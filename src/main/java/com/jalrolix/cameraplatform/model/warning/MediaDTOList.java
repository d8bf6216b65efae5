/*
 * Holds one camera's warning media as strings plus a source flag; Gson fills it from JSON, while
 * the package-private constructor lets the two subclasses build instances directly.
 */
package com.jalrolix.cameraplatform.model.warning;

import com.google.gson.annotations.SerializedName;

/**
 * A camera's clip and image of a warning; isSource 1 for the camera that raised it, 0 nearby.
 */
public class MediaDTOList {
    @SerializedName("cameraId")
    private String cameraId;
    @SerializedName("cameraName")
    private String cameraName;
    @SerializedName("video")
    private String video;
    @SerializedName("image")
    private String image;
    /**
     * An int rather than a boolean, matching the 0 or 1 sent in the JSON.
     */
    @SerializedName("isSource")
    private int isSource;

    /**
     * Package-private, so only classes in this package call it; it stores each argument unchanged,
     * with no validation.
     */
    MediaDTOList(String cameraId, String cameraName, String video, String image, int isSource) {
        this.cameraId = cameraId;
        this.cameraName = cameraName;
        this.video = video;
        this.image = image;
        this.isSource = isSource;
    }

    public String getCameraId() {
        return cameraId;
    }

    public String getCameraName() {
        return cameraName;
    }

    public String getVideo() {
        return video;
    }

    public String getImage() {
        return image;
    }

    public int getIsSource() {
        return isSource;
    }
}
