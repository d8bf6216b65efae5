/*
 * Holds one resolution option as an id, a display name, and a width and height kept as two
 * separate ints, each with its own getter and setter.
 */
package com.jalrolix.cameraplatform.model.push.SettingVideoPush;

public class Resolution {

    private int id;
    private String nameResolution;
    private int valueResolutionWidth;
    private int valueResolutionHeight;

    /**
     * Width comes before height in the parameter list; swapping them still compiles because both
     * are int, so callers must keep this order themselves.
     */
    public Resolution(int id, String nameResolution, int valueResolutionWidth, int valueResolutionHeight) {
        this.id = id;
        this.nameResolution = nameResolution;
        this.valueResolutionWidth = valueResolutionWidth;
        this.valueResolutionHeight = valueResolutionHeight;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNameResolution() {
        return nameResolution;
    }

    public void setNameResolution(String nameResolution) {
        this.nameResolution = nameResolution;
    }

    public int getValueResolutionWidth() {
        return valueResolutionWidth;
    }

    public void setValueResolutionWidth(int valueResolutionWidth) {
        this.valueResolutionWidth = valueResolutionWidth;
    }

    public int getValueResolutionHeight() {
        return valueResolutionHeight;
    }

    public void setValueResolutionHeight(int valueResolutionHeight) {
        this.valueResolutionHeight = valueResolutionHeight;
    }
}
