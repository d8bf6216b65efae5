package com.jalrolix.cameraplatform.model.response.ptz;

import com.google.gson.annotations.SerializedName;

/**
 * Position of a PTZ camera.
 */
public class Position {
    @SerializedName("zoom")
    private Float zoom;
    @SerializedName("horizontal")
    private Float horizontal;
    @SerializedName("vertical")
    private Float vertical;

    public Position() {
    }

    public Float getZoom() {
        return zoom;
    }

    public Float getHorizontal() {
        return horizontal;
    }

    public Float getVertical() {
        return vertical;
    }
}
