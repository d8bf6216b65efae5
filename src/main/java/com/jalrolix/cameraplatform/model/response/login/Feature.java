/*
 * Holds only the feature code string; instances compare by identity, since equals is not
 * overridden, so compare getFeatureName values.
 */
package com.jalrolix.cameraplatform.model.response.login;

import com.google.gson.annotations.SerializedName;

/**
 * One permission of a role; featureName is a code such as MB_LIVE_VIEW.
 */
public class Feature {
    @SerializedName("featureName")
    private String featureName;

    public String getFeatureName() {
        return featureName;
    }
}
