/*
 * Gson model of one tile in a layout: which device and sub-device it shows, where it sits and how
 * large it is, its status and PTZ flags, and the camera sources and profiles that belong to it.
 * Either Gson builds it from a DataLayout's "lstLayoutPosition" array, or code builds it with the
 * three-argument constructor and fills other fields through setters. Position and size are loose
 * maps instead of typed fields, so callers must know their keys and cast their values.
 */
package com.jalrolix.cameraplatform.model.layout;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.cameraplatform.model.response.camera.ListSource;
import com.jalrolix.cameraplatform.model.response.camera.profile.Profile;

import java.util.List;
import java.util.Map;

public class LayoutPosition {

    @SerializedName("id")
    String id;

    @SerializedName("idDevice")
    String idDevice;

    @SerializedName("layoutId")
    String layoutId;

    @SerializedName("objectId")
    String objectId;

    @SerializedName("nameSubDevice")
    String nameSubDevice;

    @SerializedName("positionSubDevice")
    String positionSubDevice;

    /**
     * Numeric flags; these three are int, so a JSON key that is missing leaves them at 0.
     */
    @SerializedName("status")
    int status;

    @SerializedName("isActive")
    int isActive;

    @SerializedName("isPTZ")
    int isPTZ;

    @SerializedName("subDeviceId")
    String subDeviceId;

    /**
     * Gson fills Object-typed map values with its default types, so a JSON number here arrives as
     * a Double, not an Integer, and callers must cast accordingly.
     */
    @SerializedName("position")
    Map<String, Object> position;

    /**
     * Built the same way as position: a JSON object read into a map whose values are Doubles for
     * numbers.
     */
    @SerializedName("size")
    Map<String, Object> size;

    /**
     * Null when the key is missing; each ListSource entry is parsed with that class's own mapping.
     */
    @SerializedName("listSourceCamera")
    List<ListSource> listSourceCamera;

    /**
     * The JSON key "profile" is singular but maps to the list field listProfile.
     */
    @SerializedName("profile")
    List<Profile> listProfile;

    /**
     * Sets only the sub-device id, position and size; all other fields stay null or 0 until a
     * setter runs. No no-arg constructor is declared, so this is the only one.
     */
    public LayoutPosition(String subDeviceId, Map<String, Object> position, Map<String, Object> size) {
        this.subDeviceId = subDeviceId;
        this.position = position;
        this.size = size;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdDevice() {
        return idDevice;
    }

    public void setIdDevice(String idDevice) {
        this.idDevice = idDevice;
    }

    public String getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(String layoutId) {
        this.layoutId = layoutId;
    }

    public String getNameSubDevice() {
        return nameSubDevice;
    }

    public void setNameSubDevice(String nameSubDevice) {
        this.nameSubDevice = nameSubDevice;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getPositionSubDevice() {
        return positionSubDevice;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsPTZ() {
        return isPTZ;
    }

    public void setIsPTZ(int isPTZ) {
        this.isPTZ = isPTZ;
    }

    public void setPositionSubDevice(String positionSubDevice) {
        this.positionSubDevice = positionSubDevice;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public List<ListSource> getListSourceCamera() {
        return listSourceCamera;
    }

    public void setListSourceCamera(List<ListSource> listSourceCamera) {
        this.listSourceCamera = listSourceCamera;
    }

    public List<Profile> getListProfile() {
        return listProfile;
    }

    public void setListProfile(List<Profile> listProfile) {
        this.listProfile = listProfile;
    }

    public String getSubDeviceId() {
        return subDeviceId;
    }

    public void setSubDeviceId(String subDeviceId) {
        this.subDeviceId = subDeviceId;
    }

    public Map<String, Object> getPosition() {
        return position;
    }

    public void setPosition(Map<String, Object> position) {
        this.position = position;
    }

    public Map<String, Object> getSize() {
        return size;
    }

    public void setSize(Map<String, Object> size) {
        this.size = size;
    }

    /**
     * Prints identifiers, the name and the camera sources, but not status, flags, position, size
     * or profiles.
     */
    @Override
    public String toString() {
        return "LayoutPosition{" +
                "id=" + id +
                ", idDevice='" + idDevice + '\'' +
                ", nameSubDevice='" + nameSubDevice + '\'' +
                ", layoutId=" + layoutId +
                ", objectId=" + objectId +
                ", listSourceCamera=" + listSourceCamera +
                '}';
    }
}
