/*
 * Maps the login response body for one user through Gson. The user's site, name, token and
 * two-factor settings are held as strings, alongside counters and a PTZ permission flag. The roles
 * come as a nested JSON array that Gson turns into a List of Role, and each Role in turn carries
 * its own feature list. The string and list fields are null when their keys are absent, while the
 * int fields fall back to 0. The accessors only pass values through.
 */
package com.jalrolix.cameraplatform.model.response.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Account {
    @Expose
    @SerializedName("objectId")
    private String objectId;
    @Expose
    @SerializedName("siteId")
    private String siteId;
    @Expose
    @SerializedName("siteName")
    private String siteName;
    @Expose
    @SerializedName("username")
    private String userName;
    @Expose
    @SerializedName("fullName")
    private String fullName;
    @Expose
    @SerializedName("token")
    private String token;
    /**
     * is2FA is held as a string rather than a boolean, so callers compare its text instead of
     * testing a flag. type2FA is read in the same way.
     */
    @Expose
    @SerializedName("is2FA")
    private String is2FA;
    @Expose
    @SerializedName("type2FA")
    private String type2FA;

    /**
     * These accessors sit above the remaining field declarations. Java allows this, and Gson binds
     * fields by reflection regardless of their order.
     */
    public String getType2FA() {
        return type2FA;
    }

    public void setType2FA(String type2FA) {
        this.type2FA = type2FA;
    }

    /**
     * Being a primitive int, this field stays 0 when the key is missing, so an absent count cannot
     * be told apart from a real zero.
     */
    @Expose
    @SerializedName("numberNewUser")
    private int numberNewUser;// so account moi
    @Expose
    @SerializedName("numberNewCamera")
    private int numberNewCamera;// so camera moi
    /**
     * Gson fills this with a list of Role objects built from the JSON array. The field is null
     * when the key is absent, and the getter hands out this same list.
     */
    @Expose
    @SerializedName("listRolesDTO")
    private List<Role> listRolesDTO;

    /**
     * A primitive int, so it defaults to 0 when the server omits the key.
     */
    @Expose
    @SerializedName("canControlPtz")
    private int canControlPtz;

    @Expose
    @SerializedName("parentId")
    private String parentId;



    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getIs2FA() {
        return is2FA;
    }

    public void setIs2FA(String is2FA) {
        this.is2FA = is2FA;
    }

    public List<Role> getListRolesDTO() {
        return listRolesDTO;
    }

    public void setListRolesDTO(List<Role> listRolesDTO) {
        this.listRolesDTO = listRolesDTO;
    }

    public int getNumberNewUser() {
        return numberNewUser;
    }

    public void setNumberNewUser(int numberNewUser) {
        this.numberNewUser = numberNewUser;
    }

    public int getNumberNewCamera() {
        return numberNewCamera;
    }

    public void setNumberNewCamera(int numberNewCamera) {
        this.numberNewCamera = numberNewCamera;
    }

    public void setCanControlPtz(int canControlPtz) {
        this.canControlPtz = canControlPtz;
    }

    public int getCanControlPtz() {
        return canControlPtz;
    }

    public void setParentId(String parentId) {

        this.parentId = parentId;
    }

    public String getParentId( ) {

        return parentId;
    }

    /**
     * Prints every field, including the token in full. The roles are printed through
     * Role.toString, and parentId is printed without the quotes used for the other strings.
     */
    @Override
    public String toString() {
        return "Account{" +
                "objectId='" + objectId + '\'' +
                ", siteId='" + siteId + '\'' +
                ", siteName='" + siteName + '\'' +
                ", userName='" + userName + '\'' +
                ", fullName='" + fullName + '\'' +
                ", token='" + token + '\'' +
                ", is2FA='" + is2FA + '\'' +
                ", type2FA='" + type2FA + '\'' +
                ", numberNewUser=" + numberNewUser +
                ", numberNewCamera=" + numberNewCamera +
                ", listRolesDTO=" + listRolesDTO +
                ", canControlPtz=" + canControlPtz +
                ", parentId=" + parentId +
                '}';
    }
}
