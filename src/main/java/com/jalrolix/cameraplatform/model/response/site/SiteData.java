/*
 * Maps the sites response, binding the JSON "data" array to a list of Data entries that stays null
 * if the key is absent.
 */
package com.jalrolix.cameraplatform.model.response.site;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson envelope of the sites; the app reads its code and data.
 */
public class SiteData {
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private List<Data> data;

    public int getCode() {
        return code;
    }

    public List<Data> getData() {
        return data;
    }
}
