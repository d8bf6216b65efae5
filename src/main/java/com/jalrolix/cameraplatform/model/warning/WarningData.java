/*
 * Models one alarm entry from a warning list reply: identifiers, name, place and detection time,
 * status and priority each as an id, a name and a numeric level, the assigned user or users, the
 * event, device and camera, receipt ids and attached media. Gson fills it from the keys named in
 * the annotations, and the all-arguments constructor lets other code build one directly. A
 * WarningSS reply carries a list of these, and each entry's MediaDTOList items are the same type
 * that CacheListViewVideo stores.
 */
package com.jalrolix.cameraplatform.model.warning;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WarningData {

    @SerializedName("alarmDataId")
    private String alarmDataId;

    @SerializedName("defineWarningId")
    private String defineWarningId;

    @SerializedName("alarmName")
    private String alarmName;

    /**
     * position is plain text here, unlike the Position object in the PTZ reply, and nothing here
     * parses it.
     */
    @SerializedName("position")
    private String position;

    /**
     * detectedTime is kept as text in whatever format arrives, and nothing here parses it or
     * checks its format.
     */
    @SerializedName("detectedTime")
    private String detectedTime;

    @SerializedName("source")
    private String source;

    @SerializedName("eventGroupTypeName")
    private String eventGroupTypeName;

    /**
     * statusId, statusName and statusLevel come from separate keys, and nothing checks that they
     * describe the same status; the same holds for the three priority fields.
     */
    @SerializedName("statusId")
    private String statusId;

    @SerializedName("statusName")
    private String statusName;

    /**
     * statusLevel and priorityLevel are primitive ints, so a missing or null key leaves 0, and a
     * later reader cannot tell an absent level from a real 0.
     */
    @SerializedName("statusLevel")
    private int statusLevel;

    @SerializedName("priorityId")
    private String priorityId;

    @SerializedName("priorityName")
    private String priorityName;

    @SerializedName("priorityLevel")
    private int priorityLevel;

    /**
     * The single assignment id and name sit beside the list forms below; each is filled from its
     * own key, and nothing keeps them in step.
     */
    @SerializedName("assignmentUserId")
    private String assignmentUserId;

    @SerializedName("assignmentUserName")
    private String assignmentUserName;

    /**
     * This is a raw List, so with Gson's default settings JSON strings arrive as String and JSON
     * numbers as Double: an id list sent as [5, 7] reads back as 5.0 and 7.0.
     */
    @SerializedName("assignmentUserIds")
    private List assignmentUserIds;

    @SerializedName("assignmentUserNames")
    private List assignmentUserNames;

    @SerializedName("eventId")
    private String eventId;

    @SerializedName("eventName")
    private String eventName;

    @SerializedName("deviceName")
    private String deviceName;

    @SerializedName("cameraId")
    private String cameraId;

    /**
     * receiptIds is also a raw List, so its elements are typed the same way as the assignment
     * lists.
     */
    @SerializedName("receiptIds")
    private List receiptIds;

    /**
     * The empty-list initializer runs only when a constructor runs. Gson finds no no-argument
     * constructor, so it allocates the object without running initializers, and an absent
     * mediaDTOList key leaves null. The constructor below also overwrites the field with whatever
     * is passed, null included.
     */
    @SerializedName("mediaDTOList")
    private List<MediaDTOList> mediaDTOLists = new ArrayList<>();

    /**
     * Takes all twenty-three values in field order. The lists are kept by reference, and most
     * neighbouring parameters are Strings, so two swapped arguments still compile.
     */
    public WarningData(String alarmDataId, String defineWarningId, String alarmName, String position, String detectedTime, String source, String eventGroupTypeName, String statusId, String statusName, int statusLevel, String priorityId, String priorityName, int priorityLevel, String assignmentUserId, String assignmentUserName, List assignmentUserIds, List assignmentUserNames, String eventId, String eventName, String deviceName, String cameraId, List receiptIds, List<MediaDTOList> mediaDTOLists) {
        this.alarmDataId = alarmDataId;
        this.defineWarningId = defineWarningId;
        this.alarmName = alarmName;
        this.position = position;
        this.detectedTime = detectedTime;
        this.source = source;
        this.eventGroupTypeName = eventGroupTypeName;
        this.statusId = statusId;
        this.statusName = statusName;
        this.statusLevel = statusLevel;
        this.priorityId = priorityId;
        this.priorityName = priorityName;
        this.priorityLevel = priorityLevel;
        this.assignmentUserId = assignmentUserId;
        this.assignmentUserName = assignmentUserName;
        this.assignmentUserIds = assignmentUserIds;
        this.assignmentUserNames = assignmentUserNames;
        this.eventId = eventId;
        this.eventName = eventName;
        this.deviceName = deviceName;
        this.cameraId = cameraId;
        this.receiptIds = receiptIds;
        this.mediaDTOLists = mediaDTOLists;
    }

    public String getAlarmDataId() {
        return alarmDataId;
    }

    public void setAlarmDataId(String alarmDataId) {
        this.alarmDataId = alarmDataId;
    }

    public String getDefineWarningId() {
        return defineWarningId;
    }

    public void setDefineWarningId(String defineWarningId) {
        this.defineWarningId = defineWarningId;
    }

    public String getAlarmName() {
        return alarmName;
    }

    public void setAlarmName(String alarmName) {
        this.alarmName = alarmName;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getDetectedTime() {
        return detectedTime;
    }

    public void setDetectedTime(String detectedTime) {
        this.detectedTime = detectedTime;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getEventGroupTypeName() {
        return eventGroupTypeName;
    }

    public void setEventGroupTypeName(String eventGroupTypeName) {
        this.eventGroupTypeName = eventGroupTypeName;
    }

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public int getStatusLevel() {
        return statusLevel;
    }

    public void setStatusLevel(int statusLevel) {
        this.statusLevel = statusLevel;
    }

    public String getPriorityId() {
        return priorityId;
    }

    public void setPriorityId(String priorityId) {
        this.priorityId = priorityId;
    }

    public String getPriorityName() {
        return priorityName;
    }

    public void setPriorityName(String priorityName) {
        this.priorityName = priorityName;
    }

    public int getPriorityLevel() {
        return priorityLevel;
    }

    public void setPriorityLevel(int priorityLevel) {
        this.priorityLevel = priorityLevel;
    }

    public String getAssignmentUserId() {
        return assignmentUserId;
    }

    public void setAssignmentUserId(String assignmentUserId) {
        this.assignmentUserId = assignmentUserId;
    }

    public String getAssignmentUserName() {
        return assignmentUserName;
    }

    public void setAssignmentUserName(String assignmentUserName) {
        this.assignmentUserName = assignmentUserName;
    }

    /**
     * Returns the stored raw list itself, so a caller can add or remove entries in this alarm's
     * assignments directly.
     */
    public List getAssignmentUserIds() {
        return assignmentUserIds;
    }

    public void setAssignmentUserIds(List assignmentUserIds) {
        this.assignmentUserIds = assignmentUserIds;
    }

    public List getAssignmentUserNames() {
        return assignmentUserNames;
    }

    public void setAssignmentUserNames(List assignmentUserNames) {
        this.assignmentUserNames = assignmentUserNames;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getCameraId() {
        return cameraId;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public List getReceiptIds() {
        return receiptIds;
    }

    public void setReceiptIds(List receiptIds) {
        this.receiptIds = receiptIds;
    }

    public List<MediaDTOList> getMediaDTOLists() {
        return mediaDTOLists;
    }

    public void setMediaDTOLists(List<MediaDTOList> mediaDTOLists) {
        this.mediaDTOLists = mediaDTOLists;
    }

    @Override
    public String toString() {
        // Prints receiptIds and mediaDTOLists, whose text depends on MediaDTOList's own toString,
        // but leaves out assignmentUserIds and assignmentUserNames.
        return "WarningData{" +
                "alarmDataId='" + alarmDataId + '\'' +
                ", defineWarningId='" + defineWarningId + '\'' +
                ", alarmName='" + alarmName + '\'' +
                ", position='" + position + '\'' +
                ", detectedTime='" + detectedTime + '\'' +
                ", source='" + source + '\'' +
                ", eventGroupTypeName='" + eventGroupTypeName + '\'' +
                ", statusId='" + statusId + '\'' +
                ", statusName='" + statusName + '\'' +
                ", statusLevel=" + statusLevel +
                ", priorityId='" + priorityId + '\'' +
                ", priorityName='" + priorityName + '\'' +
                ", priorityLevel=" + priorityLevel +
                ", assignmentUserId='" + assignmentUserId + '\'' +
                ", assignmentUserName='" + assignmentUserName + '\'' +
                ", eventId='" + eventId + '\'' +
                ", eventName='" + eventName + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", cameraId='" + cameraId + '\'' +
                ", receiptIds=" + receiptIds +
                ", mediaDTOLists=" + mediaDTOLists +
                '}';
    }
}
