package com.jalrolix.cameraplatform.model.response.camera;

import com.google.gson.annotations.SerializedName;

/**
 * One source of a camera's stream; typeSource is one of ConstantPlayer's TYPE_* names.
 */
public class ListSource {
    @SerializedName("typeSource")
    private String typeSource;
    @SerializedName("url")
    private String url;

    public ListSource() {
    }

    public String getTypeSource() {
        return typeSource;
    }

    public String getUrl() {
        return url;
    }
}
