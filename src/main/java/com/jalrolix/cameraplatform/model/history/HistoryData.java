/*
 * Gson model of one handling step, read through getters only. updatedTime stays the raw string, so
 * whoever displays it must parse it and convert the zone. A missing statusLevel reads as 0.
 */
package com.jalrolix.cameraplatform.model.history;

import com.google.gson.annotations.SerializedName;

/**
 * One handling step of a warning; updatedTime is an ISO-8601 GMT time.
 */
public class HistoryData {
    @SerializedName("statusName")
    private String statusName;
    @SerializedName("statusLevel")
    private int statusLevel;
    @SerializedName("priorityName")
    private String priorityName;
    @SerializedName("assignmentUserName")
    private String assignmentUserName;
    @SerializedName("updatedTime")
    private String updatedTime;

    public String getStatusName() {
        return statusName;
    }

    public int getStatusLevel() {
        return statusLevel;
    }

    public String getPriorityName() {
        return priorityName;
    }

    public String getAssignmentUserName() {
        return assignmentUserName;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }
}
