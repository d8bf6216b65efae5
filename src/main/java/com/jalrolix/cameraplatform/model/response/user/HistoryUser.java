/*
 * Gson-mapped login session row keyed by historyId, carrying the device model, app name, login
 * time and location exactly as the server sends them.
 */
package com.jalrolix.cameraplatform.model.response.user;

import com.google.gson.annotations.SerializedName;

/**
 * One login session of a user. deviceType: 1 iOS, 2 Android, other Windows; timeLogin is GMT.
 */
public class HistoryUser {
    @SerializedName("historyId")
    private String historyId;
    /**
     * Only 1 and 2 name a platform explicitly; every other number, including 0 when the key is
     * missing, falls into the Windows case.
     */
    @SerializedName("deviceType")
    private int deviceType;
    @SerializedName("device")
    private String device;
    @SerializedName("nameApp")
    private String nameApp;
    /**
     * Kept as the raw GMT string; nothing here converts it to local time.
     */
    @SerializedName("timeLogin")
    private String timeLogin;
    @SerializedName("location")
    private String location;

    public String getHistoryId() {
        return historyId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getDevice() {
        return device;
    }

    public String getNameApp() {
        return nameApp;
    }

    public String getTimeLogin() {
        return timeLogin;
    }

    public String getLocation() {
        return location;
    }
}
