/*
 * Gson-mapped sub-account row from a paged account list, carrying identity and contact fields plus
 * two counters of new items.
 */
package com.jalrolix.cameraplatform.model.response.user;

import com.google.gson.annotations.SerializedName;

/**
 * One sub-account, named as in Account.
 */
public class User {
    /**
     * The JSON key objectId is renamed to userId here, so code reading this class uses getUserId,
     * not an objectId accessor.
     */
    @SerializedName("objectId")
    private String userId;
    @SerializedName("username")
    private String userName;
    @SerializedName("fullName")
    private String fullName;
    @SerializedName("phoneNumber")
    private String phoneNumber;
    @SerializedName("email")
    private String email;
    /**
     * Both counters are plain ints and read 0 when the server omits them.
     */
    @SerializedName("numberNewCamera")
    private int numberNewCamera;
    @SerializedName("numberNewUser")
    private int numberNewUser;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public int getNumberNewCamera() {
        return numberNewCamera;
    }

    public int getNumberNewUser() {
        return numberNewUser;
    }
}
