/*
 * Describes a user record read from JSON: identity, site, name parts, account flags, a
 * password-update time and the site name, all kept as strings exactly as Gson reads them. The full
 * constructor sets every field, and the getters and setters pass them through unchanged. toString
 * prints all twelve fields.
 */
package com.jalrolix.cameraplatform.model.warning;

import com.google.gson.annotations.SerializedName;

public class UserNameHandlingData {

    @SerializedName("objectId")
    private String objectId;

    @SerializedName("siteId")
    private String siteId;

    @SerializedName("username")
    private String username;

    @SerializedName("fullName")
    private String fullName;

    /**
     * fullName and lastName are stored as separate values, and nothing here joins or splits them.
     */
    @SerializedName("lastName")
    private String lastName;

    /**
     * is2FA, emailVerified and isActive are strings rather than booleans, so callers must compare
     * the text themselves; Gson turns a JSON true into the text "true" and a number such as 1 into
     * "1".
     */
    @SerializedName("is2FA")
    private String is2FA;

    @SerializedName("siteCreate")
    private String siteCreate;

    @SerializedName("emailVerified")
    private String emailVerified;

    @SerializedName("level")
    private String level;

    @SerializedName("isActive")
    private String isActive;

    /**
     * The JSON key and the field are timeUpdatePW while the accessors are named
     * getTimeUpdatePassword and setTimeUpdatePassword; Gson maps by field, so renaming the
     * accessors leaves the wire format alone, and toString prints the value under the label
     * timeUpdatePassword.
     */
    @SerializedName("timeUpdatePW")
    private String timeUpdatePW;

    @SerializedName("siteName")
    private String siteName;

    /**
     * With no no-argument constructor, code that builds one directly must pass all twelve strings
     * in this order, and swapping two neighbours such as fullName and lastName still compiles.
     */
    public UserNameHandlingData(String objectId, String siteId, String username, String fullName, String lastName, String is2FA, String siteCreate, String emailVerified, String level, String isActive, String timeUpdatePW, String siteName) {
        this.objectId = objectId;
        this.siteId = siteId;
        this.username = username;
        this.fullName = fullName;
        this.lastName = lastName;
        this.is2FA = is2FA;
        this.siteCreate = siteCreate;
        this.emailVerified = emailVerified;
        this.level = level;
        this.isActive = isActive;
        this.timeUpdatePW = timeUpdatePW;
        this.siteName = siteName;
    }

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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getIs2FA() {
        return is2FA;
    }

    public void setIs2FA(String is2FA) {
        this.is2FA = is2FA;
    }

    public String getSiteCreate() {
        return siteCreate;
    }

    public void setSiteCreate(String siteCreate) {
        this.siteCreate = siteCreate;
    }

    public String getEmailVerified() {
        return emailVerified;
    }

    public void setEmailVerified(String emailVerified) {
        this.emailVerified = emailVerified;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getTimeUpdatePassword() {
        return timeUpdatePW;
    }

    public void setTimeUpdatePassword(String timeUpdatePW) {
        this.timeUpdatePW = timeUpdatePW;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    @Override
    public String toString() {
        return "UserNameHandlingData{" +
                "objectId='" + objectId + '\'' +
                ", siteId='" + siteId + '\'' +
                ", username='" + username + '\'' +
                ", fullName='" + fullName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", is2FA='" + is2FA + '\'' +
                ", siteCreate='" + siteCreate + '\'' +
                ", emailVerified='" + emailVerified + '\'' +
                ", level='" + level + '\'' +
                ", isActive='" + isActive + '\'' +
                ", timeUpdatePassword='" + timeUpdatePW + '\'' +
                ", siteName='" + siteName + '\'' +
                '}';
    }
}
