/*
 * Maps only the status code of the OTP check; a missing code key reads as 0.
 */
package com.jalrolix.cameraplatform.model.response.login;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to an OTP check: code 200 when the code was accepted.
 */
public class VerificationOTP {
    @SerializedName("code")
    private int code;

    public int getCode() {
        return code;
    }
}
