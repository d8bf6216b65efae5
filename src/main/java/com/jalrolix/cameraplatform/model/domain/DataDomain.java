/*
 * Holds one server entry, built by Gson from the domain list or by the constructor, and never
 * changed afterwards since there are no setters. ApiClient.getApiService adds a missing final
 * slash, so a url without one still works as a Retrofit base.
 */
package com.jalrolix.cameraplatform.model.domain;

import com.google.gson.annotations.SerializedName;

/**
 * One selectable server. url is the base the API paths are appended to and ends with "/";
 * version "3" selects the new API paths.
 */
public class DataDomain {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("url")
    private String url;
    @SerializedName("version")
    private String version;

    public DataDomain(String id, String name, String url, String version) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.version = version;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }
}
