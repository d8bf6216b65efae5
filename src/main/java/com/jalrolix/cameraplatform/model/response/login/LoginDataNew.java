/*
 * Carries the logged-in Account under the JSON key "data"; getData returns null when the key is
 * absent, because Gson leaves unmapped fields unset.
 */
package com.jalrolix.cameraplatform.model.response.login;

import com.google.gson.annotations.SerializedName;

/**
 * Gson envelope of a successful login; the app reads its code and data (the Account).
 */
public class LoginDataNew {
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private Account data;

    public int getCode() {
        return code;
    }

    public Account getData() {
        return data;
    }
}
