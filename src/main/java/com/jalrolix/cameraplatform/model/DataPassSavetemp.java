/*
 * Gson model of the three change-password fields, filled only by deserialization under the keys
 * shown, since it has getters and no setters.
 */
package com.jalrolix.cameraplatform.model;

import com.google.gson.annotations.SerializedName;

/**
 * Snapshot of the change-password form, kept as JSON so the form can be refilled.
 */
public class DataPassSavetemp {
    @SerializedName("currentPass")
    private String currentPass;
    @SerializedName("newPassword")
    private String newPassword;
    @SerializedName("newPasswordConfirm")
    private String newPasswordConfirm;

    public String getCurrentPass() {
        return currentPass;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public String getNewPasswordConfirm() {
        return newPasswordConfirm;
    }
}
