package com.jalrolix.cameraplatform.model.warning;

import com.google.gson.annotations.SerializedName;

/**
 * The source camera's media, handed between screens as JSON.
 */
public class MediaDTOListSource {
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

    public MediaDTOListSource() {
    }

    public MediaDTOListSource(String cameraId, String cameraName, String video, String image, int isSource) {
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
