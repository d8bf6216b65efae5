/*
 * Holds one bitrate option as an id, a display name and an integer value, each read and replaced
 * through its own getter and setter; nothing checks the values, so negative or duplicate ids are
 * stored as given.
 */
package com.jalrolix.cameraplatform.model.push.SettingVideoPush;

public class Bitrate {

    private int id;
    private String nameBitrate;
    private int valueBitrate;

    public Bitrate(int id, String nameBitrate, int valueBitrate) {
        this.id = id;
        this.nameBitrate = nameBitrate;
        this.valueBitrate = valueBitrate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNameBitrate() {
        return nameBitrate;
    }

    public void setNameBitrate(String nameBitrate) {
        this.nameBitrate = nameBitrate;
    }

    public int getValueBitrate() {
        return valueBitrate;
    }

    public void setValueBitrate(int valueBitrate) {
        this.valueBitrate = valueBitrate;
    }
}
