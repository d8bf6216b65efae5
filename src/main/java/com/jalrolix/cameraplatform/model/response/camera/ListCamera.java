/*
 * Describes one camera as returned in the camera list JSON, together with extra client-side state.
 * Gson fills the exposed fields, including nested source, patrol, profile and device objects.
 * Speed, playback item, list and resolution positions, the audio flags and the detail map are kept
 * alongside them and stay at their defaults until set through their setters.
 */
package com.jalrolix.cameraplatform.model.response.camera;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalrolix.cameraplatform.model.cdn.PlaybackItem;
import com.jalrolix.cameraplatform.model.response.camera.DTO.DeviceDTO;
import com.jalrolix.cameraplatform.model.response.camera.profile.Profile;
import com.jalrolix.cameraplatform.model.response.timeline.DetailMap;

import java.util.List;

public class ListCamera {
    /**
     * _id and objectId are separate keys, and objectId lands in cameraId, so get_id and
     * getCameraId can return different values.
     */
    @Expose
    @SerializedName("_id")
    private String _id;
    @Expose
    @SerializedName("objectId")
    private String cameraId;
    @Expose
    @SerializedName("siteId")
    private String siteId;
    /**
     * typeSubDevice, status, isActive and the PTZ flags are boxed Integers, so an absent key
     * leaves null; comparing one with == against an int unboxes it and throws NullPointerException
     * on null.
     */
    @Expose
    @SerializedName("typeSubDevice")
    private Integer typeSubDevice;
    @Expose
    @SerializedName("nameSubDevice")
    private String nameSubDevice;
    @Expose
    @SerializedName("positionSubDevice")
    private String positionSubDevice;
    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("isActive")
    private Integer isActive;
    /**
     * isPTZ and isPtz come from two differently cased keys and are kept apart, and neither is
     * copied into the other, so a caller must check whichever one the response fills.
     */
    @Expose
    @SerializedName("isPTZ")
    private Integer isPTZ;
    @Expose
    @SerializedName("isPtz")
    private Integer isPtz;
    @Expose
    @SerializedName("channelId")
    private String channelId;
    /**
     * Nested lists have no initializer, so they stay null, not empty, when their keys are missing.
     */
    @Expose
    @SerializedName("listSourceCamera")
    private List<ListSource> listSourceCamera;
    @Expose
    @SerializedName("listPatrolPTZ")
    private List<ListPatrolPTZ> listPatrolPTZ;
    @Expose
    @SerializedName("linkLive")
    private String linkLive;
    @Expose
    @SerializedName("linkRecord")
    private String linkRecord;
    @Expose
    @SerializedName("macAddress")
    private String macAddress;
    @Expose
    @SerializedName("ipAddress")
    private String ipAddress;
    @Expose
    @SerializedName("ipPublic")
    private String ipPublic;
    @Expose
    @SerializedName("snapshot")
    private String snapshot;
    /**
     * profile and profiles are likewise two keys, held in listProfile and listProfiles; either can
     * be present or absent independently, and they can differ.
     */
    @Expose
    @SerializedName("profile")
    private List<Profile> listProfile;
    @Expose
    @SerializedName("profiles")
    private List<Profile> listProfiles;
    /**
     * A single nested object, null when the key is absent.
     */
    @Expose
    @SerializedName("deviceDTO")
    private DeviceDTO deviceDTO;


    private float speed = 1;
    private PlaybackItem playbackItem;

    /**
     * These plain ints default to 0, so an unset position cannot be told apart from an explicit 0.
     */
    private int resolutionPosition = 0;
    private int positionInList = 0;

    /**
     * Both audio flags start as false.
     */
    private boolean speaker = false;
    private boolean microphone = false;

    /**
     * Starts null and has no initializer, so readers must handle a null list.
     */
    private List<DetailMap> detailMap;

    public List<DetailMap> getDetailMap() {
        return detailMap;
    }

    public void setDetailMap(List<DetailMap> detailMap) {
        this.detailMap = detailMap;
    }

    public int getResolutionPosition() {
        return resolutionPosition;
    }

    public void setResolutionPosition(int resolutionPosition) {
        this.resolutionPosition = resolutionPosition;
    }

    public int getPositionInList() {
        return positionInList;
    }

    public void setPositionInList(int positionInList) {
        this.positionInList = positionInList;
    }

    public String getCameraId() {
        return cameraId;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public Integer getTypeSubDevice() {
        return typeSubDevice;
    }

    public void setTypeSubDevice(Integer typeSubDevice) {
        this.typeSubDevice = typeSubDevice;
    }

    public String getNameSubDevice() {
        return nameSubDevice;
    }

    public void setNameSubDevice(String nameSubDevice) {
        this.nameSubDevice = nameSubDevice;
    }

    public String getPositionSubDevice() {
        return positionSubDevice;
    }

    public void setPositionSubDevice(String positionSubDevice) {
        this.positionSubDevice = positionSubDevice;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getIsActive() {
        return isActive;
    }

    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }

    public List<Profile> getListProfile() {
        return listProfile;
    }

    public void setListProfile(List<Profile> listProfile) {
        this.listProfile = listProfile;
    }

    public List<Profile> getListProfiles() {
        return listProfiles;
    }

    public void setListProfiles(List<Profile> listProfiles) {
        this.listProfiles = listProfiles;
    }

    public List<ListSource> getListSourceCamera() {
        return listSourceCamera;
    }

    public void setListSourceCamera(List<ListSource> listSourceCamera) {
        this.listSourceCamera = listSourceCamera;
    }

    public List<ListPatrolPTZ> getListPatrolPTZ() {
        return listPatrolPTZ;
    }

    public void setListPatrolPTZ(List<ListPatrolPTZ> listPatrolPTZ) {
        this.listPatrolPTZ = listPatrolPTZ;
    }

    public String getLinkLive() {
        return linkLive;
    }

    public void setLinkLive(String linkLive) {
        this.linkLive = linkLive;
    }

    public String getLinkRecord() {
        return linkRecord;
    }

    /**
     * Returns the value of the isPTZ key only; getIsPtz returns the other key's value.
     */
    public Integer getIsPTZ() {
        return isPTZ;
    }

    public void setIsPTZ(Integer isPTZ) {
        this.isPTZ = isPTZ;
    }

    public Integer getIsPtz() {
        return isPtz;
    }

    public void setIsPtz(Integer isPtz) {
        this.isPtz = isPtz;
    }

    public void setLinkRecord(String linkRecord) {
        this.linkRecord = linkRecord;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getIpPublic() {
        return ipPublic;
    }

    public void setIpPublic(String ipPublic) {
        this.ipPublic = ipPublic;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    /**
     * Writes the same ipAddress field as setIpAddress further down; both setters exist side by
     * side.
     */
    public void setIpIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public DeviceDTO getDeviceDTO() {
        return deviceDTO;
    }

    public void setDeviceDTO(DeviceDTO deviceDTO) {
        this.deviceDTO = deviceDTO;
    }

    public String getSnapshot() {
        return snapshot;
    }

    public void setSnapshot(String snapshot) {
        this.snapshot = snapshot;
    }

    /**
     * A per-camera speed, separate from the speed held in CacheListCamera; nothing in this class
     * links the two.
     */
    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public PlaybackItem getPlaybackItem() {
        return playbackItem;
    }

    /**
     * Stores the given PlaybackItem reference as passed.
     */
    public void setPlaybackItem(PlaybackItem playbackItem) {
        this.playbackItem = playbackItem;
    }

    public boolean isSpeaker() {
        return speaker;
    }

    public void setSpeaker(boolean speaker) {
        this.speaker = speaker;
    }

    public boolean isMicrophone() {
        return microphone;
    }

    public void setMicrophone(boolean microphone) {
        this.microphone = microphone;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    /**
     * Prints the mapped fields plus speed and playbackItem, but leaves out isPtz, deviceDTO, the
     * two positions, the audio flags and detailMap; nested lists print through their own toString.
     */
    @Override
    public String toString() {
        return "ListCamera{" +
                "cameraId='" + cameraId + '\'' +
                "_id='" + _id + '\'' +
                ", siteId='" + siteId + '\'' +
                ", typeSubDevice=" + typeSubDevice +
                ", nameSubDevice='" + nameSubDevice + '\'' +
                ", positionSubDevice='" + positionSubDevice + '\'' +
                ", status=" + status +
                ", isActive=" + isActive +
                ", isPTZ=" + isPTZ +
                ", channelId='" + channelId + '\'' +
                ", listSourceCamera=" + listSourceCamera +
                ", listPatrolPTZ=" + listPatrolPTZ +
                ", linkLive='" + linkLive + '\'' +
                ", linkRecord='" + linkRecord + '\'' +
                ", macAddress='" + macAddress + '\'' +
                ", ipPublic='" + ipPublic + '\'' +
                ", snapshot='" + snapshot + '\'' +
                ", listProfile=" + listProfile +
                ", listProfiles=" + listProfiles +
                ", speed=" + speed +
                ", playbackItem=" + playbackItem +
                '}';
    }

}
