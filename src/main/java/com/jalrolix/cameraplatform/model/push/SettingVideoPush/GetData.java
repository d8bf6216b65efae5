/*
 * Maps the video push settings JSON object onto fields through Gson's @SerializedName, one field
 * per key, and exposes each field with a getter and setter. Every value is held as a String,
 * including numeric-looking ones such as fps, bitrate, samplerate or channel. Callers must parse
 * these values themselves and must handle null when a key is absent from the JSON. toString prints
 * all nine fields for logging.
 */
package com.jalrolix.cameraplatform.model.push.SettingVideoPush;

import com.google.gson.annotations.SerializedName;

public class GetData {
    /**
     * The fields are package-private, so classes in this package can read and write them directly
     * as well as through the accessors.
     */
    @SerializedName("objectId")
    String objectId;
    @SerializedName("videoPushId")
    String videoPushId;
    @SerializedName("resolution")
    String resolution;
    @SerializedName("fps")
    String fps;
    @SerializedName("iFrame")
    String iFrame;
    @SerializedName("bitrate")
    String bitrate;
    @SerializedName("samplerate")
    String samplerate;
    @SerializedName("channel")
    String channel;
    @SerializedName("updatedFrequency")
    String updatedFrequency;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getVideoPushId() {
        return videoPushId;
    }

    public void setVideoPushId(String videoPushId) {
        this.videoPushId = videoPushId;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getFps() {
        return fps;
    }

    public void setFps(String fps) {
        this.fps = fps;
    }

    /**
     * The accessor pair is named getiFrame and setiFrame, keeping the field's lowercase i right
     * after get and set.
     */
    public String getiFrame() {
        return iFrame;
    }

    public void setiFrame(String iFrame) {
        this.iFrame = iFrame;
    }

    public String getBitrate() {
        return bitrate;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public String getSamplerate() {
        return samplerate;
    }

    public void setSamplerate(String samplerate) {
        this.samplerate = samplerate;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getUpdatedFrequency() {
        return updatedFrequency;
    }

    public void setUpdatedFrequency(String updatedFrequency) {
        this.updatedFrequency = updatedFrequency;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so a null field prints as 'null' and cannot be
        // told apart from the literal text null.
        return "GetData{" +
                "objectId='" + objectId + '\'' +
                ", videoPushId='" + videoPushId + '\'' +
                ", resolution='" + resolution + '\'' +
                ", fps='" + fps + '\'' +
                ", iFrame='" + iFrame + '\'' +
                ", bitrate='" + bitrate + '\'' +
                ", samplerate='" + samplerate + '\'' +
                ", channel='" + channel + '\'' +
                ", updatedFrequency='" + updatedFrequency + '\'' +
                '}';
    }
}
