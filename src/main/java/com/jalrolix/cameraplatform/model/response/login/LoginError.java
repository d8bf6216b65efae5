/*
 * Maps the body of a rejected login; every int field reads 0 when its key is missing, so a times
 * or messageCode of 0 may mean the server sent nothing, and data stays null until a captcha image
 * is included.
 */
package com.jalrolix.cameraplatform.model.response.login;

import com.google.gson.annotations.SerializedName;

/**
 * A refused login: messageCode tells why, times counts the failed attempts and data holds
 * the captcha image as a base64 data URI once it is required.
 */
public class LoginError {
    @SerializedName("code")
    private int code;
    @SerializedName("messageCode")
    private int messageCode;
    @SerializedName("times")
    private int times;
    @SerializedName("data")
    private String data;

    public int getCode() {
        return code;
    }

    public int getMessageCode() {
        return messageCode;
    }

    public int getTimes() {
        return times;
    }

    public String getData() {
        return data;
    }
}
