/*
 * Maps a response whose "data" key is a JSON array of DataView entries; the list stays null, not
 * empty, when the key is missing.
 */
package com.jalrolix.cameraplatform.model.mobileview;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson envelope of the user's layouts; the app reads its code and data.
 */
public class ViewLayout {
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private List<DataView> listDataView;

    public int getCode() {
        return code;
    }

    public List<DataView> getListDataView() {
        return listDataView;
    }
}
