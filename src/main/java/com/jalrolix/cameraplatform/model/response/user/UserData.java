package com.jalrolix.cameraplatform.model.response.user;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson envelope of a page of accounts: {code, message, totalItems, data}.
 */
public class UserData {
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("totalItems")
    private int totalItems;
    @SerializedName("data")
    private List<User> data;

    public UserData() {
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public List<User> getData() {
        return data;
    }
}
