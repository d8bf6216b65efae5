/*
 * Carries a timeline reply for one channel: Gson reads channel_id and a detail_map list of
 * DetailMap entries, and the empty constructor leaves both fields null when those keys are absent.
 */
package com.jalrolix.cameraplatform.model.response.timeline;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataTimeline {
    @SerializedName("channel_id")
    private String channelID;
    @SerializedName("detail_map")
    private List<DetailMap> detailMap;

    public DataTimeline() {
    }

    public String getChannelID() {
        return channelID;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public List<DetailMap> getDetailMap() {
        return detailMap;
    }

    public void setDetailMap(List<DetailMap> detailMap) {
        this.detailMap = detailMap;
    }
}
