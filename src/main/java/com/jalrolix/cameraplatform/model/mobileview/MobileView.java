/*
 * Gson-mapped layout header holding its id, display name and owning user id; with no setters or
 * constructor, values arrive only through deserialization.
 */
package com.jalrolix.cameraplatform.model.mobileview;

import com.google.gson.annotations.SerializedName;

/**
 * Header of a saved mobile camera layout.
 */
public class MobileView {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("userId")
    private String userId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }
}
