package com.jalrolix.cameraplatform.model.warning;

import com.google.gson.annotations.SerializedName;

/**
 * A nearby camera's media, handed between screens as JSON.
 */
public class MediaDTOListAround {
    @SerializedName("cameraId")
    private String cameraId;
    @SerializedName("cameraName")
    private String cameraName;
    @SerializedName("video")
    private String video;
    @SerializedName("image")
    private String image;
    @SerializedName("isSource")
    private int isSource;

    public MediaDTOListAround() {
    }

    public MediaDTOListAround(String cameraId, String cameraName, String video, String image, int isSource) {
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
