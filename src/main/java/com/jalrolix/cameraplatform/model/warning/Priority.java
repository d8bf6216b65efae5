/*
 * Maps a site's priority list, binding JSON "data" to priorityData; the list is null if the key is
 * absent, so check before iterating.
 */
package com.jalrolix.cameraplatform.model.warning;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson envelope of a site's warning priorities; the app reads its code and data.
 */
public class Priority {
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private List<PriorityData> priorityData;

    public int getCode() {
        return code;
    }

    public List<PriorityData> getPriorityData() {
        return priorityData;
    }
}
