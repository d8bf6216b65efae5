/*
 * Holds one entry of a camera response that Gson reads from and writes to JSON. Each private field
 * is bound to a JSON key by @SerializedName, and @Expose keeps it when Gson is built to skip
 * fields without that annotation. The getters and setters only pass references through, with no
 * checks, so a value stored by Gson or by a caller comes back unchanged. The numeric fields are
 * boxed Integer, so a key that is missing from the JSON leaves null rather than 0, and a caller
 * that unboxes one must allow for that.
 */
package com.jalrolix.cameraplatform.model.response.camera;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ListPatrolPTZ {
    @Expose
    @SerializedName("id")
    private String mId;
    @Expose
    @SerializedName("name")
    private String mName;
    @Expose
    @SerializedName("description")
    private String mDescription;
    @Expose
    @SerializedName("subDeviceId")
    private String mSubDeviceId;
    /**
     * Zoom and the two position fields are Integer here, while PresetsPTZ reads the same keys as
     * Float. Gson's Integer adapter does not accept a fractional JSON number such as 12.5 for
     * these fields, whereas 12 parses to 12.
     */
    @Expose
    @SerializedName("zoom")
    private Integer mZoom;
    @Expose
    @SerializedName("horizontal")
    private Integer mHorizontal;
    @Expose
    @SerializedName("vertical")
    private Integer mVertical;
    /**
     * The flag-like fields are numbers rather than booleans, so the JSON must carry a number for
     * each of them; a JSON true or false is not converted.
     */
    @Expose
    @SerializedName("isDefault")
    private Integer mIsDefault;
    @Expose
    @SerializedName("isActive")
    private Integer mIsActive;
    @Expose
    @SerializedName("timeToPosition")
    private Integer mTimeToPosition;
    @Expose
    @SerializedName("sort")
    private Integer mSort;
    @Expose
    @SerializedName("isEnding")
    private Integer mIsEnding;

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmDescription() {
        return mDescription;
    }

    public void setmDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public String getmSubDeviceId() {
        return mSubDeviceId;
    }

    public void setmSubDeviceId(String mSubDeviceId) {
        this.mSubDeviceId = mSubDeviceId;
    }

    public Integer getmZoom() {
        return mZoom;
    }

    public void setmZoom(Integer mZoom) {
        this.mZoom = mZoom;
    }

    public Integer getmHorizontal() {
        return mHorizontal;
    }

    public void setmHorizontal(Integer mHorizontal) {
        this.mHorizontal = mHorizontal;
    }

    public Integer getmVertical() {
        return mVertical;
    }

    public void setmVertical(Integer mVertical) {
        this.mVertical = mVertical;
    }

    public Integer getmIsDefault() {
        return mIsDefault;
    }

    public void setmIsDefault(Integer mIsDefault) {
        this.mIsDefault = mIsDefault;
    }

    public Integer getmIsActive() {
        return mIsActive;
    }

    public void setmIsActive(Integer mIsActive) {
        this.mIsActive = mIsActive;
    }

    public Integer getmTimeToPosition() {
        return mTimeToPosition;
    }

    public void setmTimeToPosition(Integer mTimeToPosition) {
        this.mTimeToPosition = mTimeToPosition;
    }

    public Integer getmSort() {
        return mSort;
    }

    public void setmSort(Integer mSort) {
        this.mSort = mSort;
    }

    public Integer getmIsEnding() {
        return mIsEnding;
    }

    public void setmIsEnding(Integer mIsEnding) {
        this.mIsEnding = mIsEnding;
    }

    /**
     * A null field prints as the text null. String fields are wrapped in single quotes and numbers
     * are printed bare, so the output shows every field in declaration order.
     */
    @Override
    public String toString() {
        return "ListPatrolPTZ{" +
                "mId='" + mId + '\'' +
                ", mName='" + mName + '\'' +
                ", mDescription='" + mDescription + '\'' +
                ", mSubDeviceId='" + mSubDeviceId + '\'' +
                ", mZoom=" + mZoom +
                ", mHorizontal=" + mHorizontal +
                ", mVertical=" + mVertical +
                ", mIsDefault=" + mIsDefault +
                ", mIsActive=" + mIsActive +
                ", mTimeToPosition=" + mTimeToPosition +
                ", mSort=" + mSort +
                ", mIsEnding=" + mIsEnding +
                '}';
    }
}
