/*
 * Gson-mapped priority entry of a site, with id, display name and numeric level; the public
 * constructor also lets entries be built directly in code.
 */
package com.jalrolix.cameraplatform.model.warning;

import com.google.gson.annotations.SerializedName;

/**
 * One warning priority of a site.
 */
public class PriorityData {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("level")
    private int level;
    @SerializedName("siteId")
    private String siteId;

    /**
     * Stores the four arguments as given, with no validation; level keeps whatever int is passed.
     */
    public PriorityData(String id, String name, int level, String siteId) {
        this.id = id;
        this.name = name;
        this.level = level;
        this.siteId = siteId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public String getSiteId() {
        return siteId;
    }
}
