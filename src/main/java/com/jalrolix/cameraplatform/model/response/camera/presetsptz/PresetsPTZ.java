/*
 * Holds one camera preset as Gson maps it from JSON. The twelve fields use the same JSON keys as
 * ListPatrolPTZ, but the keys are bound to differently named Java fields. Zoom, horizontal and
 * vertical are read as Float here, so fractional positions survive parsing. All fields are boxed,
 * so an absent key yields null, not 0. The accessors store and return references without
 * validation, and toString dumps all the fields for logging.
 */
package com.jalrolix.cameraplatform.model.response.camera.presetsptz;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PresetsPTZ {
    @Expose
    @SerializedName("id")
    private String   presetsPTZid;
    @Expose
    @SerializedName("name")
    private String   presetsPTZname;
    @Expose
    @SerializedName("description")
    private String   presetsPTZdescription;
    @Expose
    @SerializedName("subDeviceId")
    private String   presetsPTZsubDeviceId;
    /**
     * With Float, a JSON value of 12.5 is kept as 12.5, and an integral value such as 12 reads as
     * 12.0. Code that compares these positions with the Integer values in ListPatrolPTZ must
     * convert one side.
     */
    @Expose
    @SerializedName("zoom")
    private Float    presetsPTZzoom;
    @Expose
    @SerializedName("horizontal")
    private Float    presetsPTZhorizontal;
    @Expose
    @SerializedName("vertical")
    private Float    presetsPTZvertical;
    /**
     * The flags and counters stay Integer, so they need numeric JSON values, and each is null when
     * its key is absent.
     */
    @Expose
    @SerializedName("isDefault")
    private Integer  presetsPTZisDefault;
    @Expose
    @SerializedName("isActive")
    private Integer  presetsPTZisActive;
    @Expose
    @SerializedName("timeToPosition")
    private Integer  presetsPTZtimeToPosition;
    @Expose
    @SerializedName("sort")
    private Integer  presetsPTZsort;
    @Expose
    @SerializedName("isEnding")
    private Integer  presetsPTZisEnding;

    public String getPresetsPTZid() {
        return presetsPTZid;
    }

    public void setPresetsPTZid(String presetsPTZid) {
        this.presetsPTZid = presetsPTZid;
    }

    public String getPresetsPTZname() {
        return presetsPTZname;
    }

    public void setPresetsPTZname(String presetsPTZname) {
        this.presetsPTZname = presetsPTZname;
    }

    public String getPresetsPTZdescription() {
        return presetsPTZdescription;
    }

    public void setPresetsPTZdescription(String presetsPTZdescription) {
        this.presetsPTZdescription = presetsPTZdescription;
    }

    public String getPresetsPTZsubDeviceId() {
        return presetsPTZsubDeviceId;
    }

    public void setPresetsPTZsubDeviceId(String presetsPTZsubDeviceId) {
        this.presetsPTZsubDeviceId = presetsPTZsubDeviceId;
    }

    /**
     * Returns the boxed value as stored. Unboxing it to a float throws NullPointerException when
     * the zoom key was missing from the response.
     */
    public Float getPresetsPTZzoom() {
        return presetsPTZzoom;
    }

    public void setPresetsPTZzoom(Float presetsPTZzoom) {
        this.presetsPTZzoom = presetsPTZzoom;
    }

    public Float getPresetsPTZhorizontal() {
        return presetsPTZhorizontal;
    }

    public void setPresetsPTZhorizontal(Float presetsPTZhorizontal) {
        this.presetsPTZhorizontal = presetsPTZhorizontal;
    }

    public Float getPresetsPTZvertical() {
        return presetsPTZvertical;
    }

    public void setPresetsPTZvertical(Float presetsPTZvertical) {
        this.presetsPTZvertical = presetsPTZvertical;
    }

    public Integer getPresetsPTZisDefault() {
        return presetsPTZisDefault;
    }

    public void setPresetsPTZisDefault(Integer presetsPTZisDefault) {
        this.presetsPTZisDefault = presetsPTZisDefault;
    }

    public Integer getPresetsPTZisActive() {
        return presetsPTZisActive;
    }

    public void setPresetsPTZisActive(Integer presetsPTZisActive) {
        this.presetsPTZisActive = presetsPTZisActive;
    }

    public Integer getPresetsPTZtimeToPosition() {
        return presetsPTZtimeToPosition;
    }

    public void setPresetsPTZtimeToPosition(Integer presetsPTZtimeToPosition) {
        this.presetsPTZtimeToPosition = presetsPTZtimeToPosition;
    }

    public Integer getPresetsPTZsort() {
        return presetsPTZsort;
    }

    public void setPresetsPTZsort(Integer presetsPTZsort) {
        this.presetsPTZsort = presetsPTZsort;
    }

    public Integer getPresetsPTZisEnding() {
        return presetsPTZisEnding;
    }

    public void setPresetsPTZisEnding(Integer presetsPTZisEnding) {
        this.presetsPTZisEnding = presetsPTZisEnding;
    }

    /**
     * Float fields print in Java's float form, so a zoom parsed from 12 shows as 12.0. Null fields
     * show as null.
     */
    @Override
    public String toString() {
        return "PresetsPTZ{" +
                "presetsPTZid='" + presetsPTZid + '\'' +
                ", presetsPTZname='" + presetsPTZname + '\'' +
                ", presetsPTZdescription='" + presetsPTZdescription + '\'' +
                ", presetsPTZsubDeviceId='" + presetsPTZsubDeviceId + '\'' +
                ", presetsPTZzoom=" + presetsPTZzoom +
                ", presetsPTZhorizontal=" + presetsPTZhorizontal +
                ", presetsPTZvertical=" + presetsPTZvertical +
                ", presetsPTZisDefault=" + presetsPTZisDefault +
                ", presetsPTZisActive=" + presetsPTZisActive +
                ", presetsPTZtimeToPosition=" + presetsPTZtimeToPosition +
                ", presetsPTZsort=" + presetsPTZsort +
                ", presetsPTZisEnding=" + presetsPTZisEnding +
                '}';
    }
}
