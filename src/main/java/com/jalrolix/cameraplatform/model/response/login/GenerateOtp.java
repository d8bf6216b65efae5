/*
 * Maps only the status code of the OTP request; Gson ignores any other keys in the body.
 */
package com.jalrolix.cameraplatform.model.response.login;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to an OTP request: code 200 when the code was sent.
 */
public class GenerateOtp {
    @SerializedName("code")
    private int code;

    public int getCode() {
        return code;
    }
}
