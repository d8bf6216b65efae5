/*
 * Start and end use long because epoch milliseconds exceed the int range; a span's length is end
 * minus start, for example 60000 for one minute.
 */
package com.jalrolix.cameraplatform.model.response.timeline;

import com.google.gson.annotations.SerializedName;

/**
 * One segment of a channel timeline: value 1 recorded; points in epoch ms.
 */
public class DetailMap {
    @SerializedName("value")
    private int value;
    @SerializedName("start_point")
    private long startPoint;
    @SerializedName("end_point")
    private long endPoint;

    public int getValue() {
        return value;
    }

    public long getStartPoint() {
        return startPoint;
    }

    public long getEndPoint() {
        return endPoint;
    }
}
