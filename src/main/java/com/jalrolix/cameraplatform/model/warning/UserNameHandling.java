/*
 * Maps the users a warning can go to, binding JSON "data" to userNameHandlingData; that list stays
 * null rather than empty when the key is missing.
 */
package com.jalrolix.cameraplatform.model.warning;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson envelope of the users a warning can be assigned to; the app reads its code and data.
 */
public class UserNameHandling {
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private List<UserNameHandlingData> userNameHandlingData;

    public int getCode() {
        return code;
    }

    public List<UserNameHandlingData> getUserNameHandlingData() {
        return userNameHandlingData;
    }
}
