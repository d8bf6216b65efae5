package com.jalrolix.cameraplatform.model.response.login;

import com.google.gson.annotations.SerializedName;

/**
 * Gson envelope of a successful login: {code, message, data:Account}.
 */
public class LoginDataNew {
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private Account data;

    public LoginDataNew() {
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Account getData() {
        return data;
    }
}
