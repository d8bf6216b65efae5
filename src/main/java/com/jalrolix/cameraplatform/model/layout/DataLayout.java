/*
 * Gson model of one saved layout: its id, name, default flag, layout id, column count and the
 * positions it contains. Layout and ShowLayout wrap it in their "data" field, and each
 * LayoutPosition in lstLayoutPosition places one sub-device within it.
 */
package com.jalrolix.cameraplatform.model.layout;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataLayout {

    @SerializedName("id")
    String id;

    /**
     * Read as a JSON number, so a boolean true or false under this key would not parse into this
     * int.
     */
    @SerializedName("isDefault")
    int isDefault;

    @SerializedName("name")
    String name;

    @SerializedName("layoutId")
    String layoutId;

    /**
     * Has no getter or setter here; it is set only by Gson or within the package, and it appears
     * in toString.
     */
    @SerializedName("col")
    int col;

    /**
     * Left null, not empty, when the JSON has no "lstLayoutPosition" key.
     */
    @SerializedName("lstLayoutPosition")
    private List<com.jalrolix.cameraplatform.model.layout.LayoutPosition> lstLayoutPosition;

    /**
     * Gives Gson a no-arg constructor; all fields stay null or 0 until the JSON or the setters
     * fill them.
     */
    public DataLayout() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setLayoutId(String layoutId) {
        this.layoutId = layoutId;
    }

    public String getLayoutId() {
        return layoutId;
    }

    /**
     * Accessor names use "ListLayoutPosition" while the JSON key and field are
     * "lstLayoutPosition".
     */
    public List<com.jalrolix.cameraplatform.model.layout.LayoutPosition> getListLayoutPosition() {
        return lstLayoutPosition;
    }

    public void setListLayoutPosition(List<com.jalrolix.cameraplatform.model.layout.LayoutPosition> lstLayoutPosition) {
        this.lstLayoutPosition = lstLayoutPosition;
    }

    /**
     * Leaves out lstLayoutPosition, so a log line shows the layout's header fields but none of its
     * positions.
     */
    @Override
    public String toString() {
        return "DataLayout{" +
                "id=" + id +
                ", isDefault='" + isDefault + '\'' +
                ", name='" + name + '\'' +
                ", layoutId=" + layoutId +
                ", col=" + col +
                '}';
    }
}
