package com.jalrolix.cameraplatform.model.history;

import com.google.gson.annotations.SerializedName;

/**
 * One handling step of a warning; updatedTime is an ISO-8601 GMT time.
 */
public class HistoryData {
    @SerializedName("alarmDataId")
    private String alarmDataId;
    @SerializedName("statusId")
    private String statusId;
    @SerializedName("statusName")
    private String statusName;
    @SerializedName("statusLevel")
    private int statusLevel;
    @SerializedName("priorityId")
    private String priorityId;
    @SerializedName("priorityName")
    private String priorityName;
    @SerializedName("assignmentUserId")
    private String assignmentUserId;
    @SerializedName("assignmentUserName")
    private String assignmentUserName;
    @SerializedName("updatedTime")
    private String updatedTime;

    public HistoryData() {
    }

    public String getAlarmDataId() {
        return alarmDataId;
    }

    public String getStatusId() {
        return statusId;
    }

    public String getStatusName() {
        return statusName;
    }

    public int getStatusLevel() {
        return statusLevel;
    }

    public String getPriorityId() {
        return priorityId;
    }

    public String getPriorityName() {
        return priorityName;
    }

    public String getAssignmentUserId() {
        return assignmentUserId;
    }

    public String getAssignmentUserName() {
        return assignmentUserName;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }
}
