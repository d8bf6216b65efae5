/*
 * Gson model of video push settings: the media server address, push port and push enable value, a
 * virtual device flag, and a push id. Its field names match the snake_case JSON keys directly, and
 * the getters and setters keep those underscores. It is reached through InfoVideoPush's "data"
 * field.
 */
package com.jalrolix.cameraplatform.model.push;

import com.google.gson.annotations.SerializedName;

public class VideoPushData {

    @SerializedName("media_server_address")
    String media_server_address;

    /**
     * Kept as a String, so callers must parse it before using it as a numeric port; Gson accepts a
     * JSON number here and gives its text.
     */
    @SerializedName("media_server_video_push_port")
    String media_server_video_push_port;

    /**
     * A String value, unlike virtual_device_enable, which is an int; the two flags must be
     * compared in different ways.
     */
    @SerializedName("media_server_video_push_enable")
    String media_server_video_push_enable;

    /**
     * Read as a JSON number and left at 0 when the key is missing.
     */
    @SerializedName("virtual_device_enable")
    int virtual_device_enable;

    /**
     * The only key here in camelCase; the other four keys use snake_case.
     */
    @SerializedName("videoPushId")
    String videoPushId;

    public String getMedia_server_address() {
        return media_server_address;
    }

    public void setMedia_server_address(String media_server_address) {
        this.media_server_address = media_server_address;
    }

    public String getMedia_server_video_push_port() {
        return media_server_video_push_port;
    }

    public void setMedia_server_video_push_port(String media_server_video_push_port) {
        this.media_server_video_push_port = media_server_video_push_port;
    }

    public String getMedia_server_video_push_enable() {
        return media_server_video_push_enable;
    }

    public void setMedia_server_video_push_enable(String media_server_video_push_enable) {
        this.media_server_video_push_enable = media_server_video_push_enable;
    }

    public int getVirtual_device_enable() {
        return virtual_device_enable;
    }

    public void setVirtual_device_enable(int virtual_device_enable) {
        this.virtual_device_enable = virtual_device_enable;
    }

    public String getVideoPushId() {
        return videoPushId;
    }

    public void setVideoPushId(String videoPushId) {
        this.videoPushId = videoPushId;
    }

    /**
     * Lists all five fields, with the String values quoted and virtual_device_enable unquoted.
     */
    @Override
    public String toString() {
        return "VideoPushData{" +
                "media_server_address='" + media_server_address + '\'' +
                ", media_server_video_push_port='" + media_server_video_push_port + '\'' +
                ", media_server_video_push_enable='" + media_server_video_push_enable + '\'' +
                ", virtual_device_enable=" + virtual_device_enable +
                ", videoPushId='" + videoPushId + '\'' +
                '}';

    }
}
