/*
 * Check code first: a missing messageCode key reads as 0, so messageCode means something only when
 * code reports a failure.
 */
package com.jalrolix.cameraplatform.model.response.user;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to creating an account: code 200 or 400, messageCode for the field at fault.
 */
public class CreateUserData {
    @SerializedName("code")
    private int code;
    @SerializedName("messageCode")
    private int messageCode;

    public int getCode() {
        return code;
    }

    public int getMessageCode() {
        return messageCode;
    }
}
