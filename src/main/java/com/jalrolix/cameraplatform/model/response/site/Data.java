/*
 * Holds one site record read from JSON, including its nested device list, and also serves as a
 * Comparator that orders sites by their positionMap text. Gson fills the fields from the keys
 * named in the annotations. The only constructor sets just siteId and positionMap, which is all
 * that compare needs. compare reads nothing from the instance it is called on, so any Data object
 * can sort a list of others.
 */
package com.jalrolix.cameraplatform.model.response.site;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalrolix.cameraplatform.model.response.camera.ListCamera;

import java.util.Comparator;
import java.util.List;

public class Data implements Comparator<Data> {
    @SerializedName("id")
    @Expose
    private String siteId;

    @SerializedName("parentId")
    @Expose
    private String parentId;

    @SerializedName("owner")
    @Expose
    private String owner;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("address")
    @Expose
    private String address;

    /**
     * positionMap is the sort key used by compare, and because it is kept as text the order is
     * alphabetical, not numeric: "10" sorts before "9".
     */
    @SerializedName("positionMap")
    @Expose
    private String positionMap;

    @SerializedName("province")
    @Expose
    private String province;

    @SerializedName("district")
    @Expose
    private String district;

    @SerializedName("siteName")
    @Expose
    private String siteName;

    @SerializedName("level")
    @Expose
    private String level;

    @SerializedName("typeId")
    @Expose
    private String typeId;

    @SerializedName("siteAuthorId")
    @Expose
    private String siteAuthorId;

    @SerializedName("levelSite")
    @Expose
    private String levelSite;

    public List<ListCamera> getListCamera() {
        return listCamera;
    }

    public void setListCamera(List<ListCamera> listCamera) {
        this.listCamera = listCamera;
    }

    /**
     * The JSON key is listSubDevice while the Java name is listCamera, so renaming the field
     * leaves the wire format unchanged but editing the annotation does not.
     */
    @SerializedName("listSubDevice")
    @Expose
    private List<ListCamera> listCamera;

    public String getSiteId() {
        return siteId;
    }
    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getParentId() {
        return parentId;
    }
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getOwner() {
        return owner;
    }
    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getEmail() {
        return email;
    }
    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }

    public String getPositionMap() {
        return positionMap;
    }
    public void setPositionMap(String positionMap) {
        this.positionMap = positionMap;
    }

    public String getProvince() {
        return province;
    }
    public void setProvince(String province) {
        this.province = province;
    }

    public String getDistrict() {
        return district;
    }
    public void setDistrict(String district) {
        this.district = district;
    }

    public String getSiteName() {
        return siteName;
    }
    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getLevel() {
        return level;
    }
    public void setLevel(String level) {
        this.level = level;
    }

    public String getTypeId() {
        return typeId;
    }
    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getSiteAuthorId() {
        return siteAuthorId;
    }
    public void setSiteAuthorId(String siteAuthorId) {
        this.siteAuthorId = siteAuthorId;
    }

    public String getLevelSite() {
        return levelSite;
    }
    public void setLevelSite(String levelSite) {
        this.levelSite = levelSite;
    }

    /**
     * Leaves every other field null, so toString prints "null" for them until the setters fill
     * them.
     */
    public Data(String siteId, String positionMap) {
        this.siteId = siteId;
        this.positionMap = positionMap;
    }

    @Override
    public int compare(Data o1, Data o2) {
        // Compares without regard to case, so "b2" and "B2" tie at 0 and "a" sorts before "B"; a
        // null positionMap on either side throws NullPointerException.
        return o1.getPositionMap().compareToIgnoreCase(o2.getPositionMap());
    }

    @Override
    public String toString() {
        // Leaves out listCamera, so the device list never appears in this text.
        return "Data{" +
                "siteId='" + siteId + '\'' +
                ", parentId='" + parentId + '\'' +
                ", owner='" + owner + '\'' +
                ", email='" + email + '\'' +
                ", address='" + address + '\'' +
                ", positionMap='" + positionMap + '\'' +
                ", province='" + province + '\'' +
                ", district='" + district + '\'' +
                ", siteName='" + siteName + '\'' +
                ", level='" + level + '\'' +
                ", typeId='" + typeId + '\'' +
                ", siteAuthorId='" + siteAuthorId + '\'' +
                ", levelSite='" + levelSite + '\'' +
                '}';
    }
}
