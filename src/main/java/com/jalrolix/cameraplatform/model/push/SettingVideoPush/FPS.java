/*
 * Holds one frame-rate option as an id, a display name and an integer value with plain getters and
 * setters; the constructor and setters store any value as given, with no range check.
 */
package com.jalrolix.cameraplatform.model.push.SettingVideoPush;

public class FPS {
    private int id;
    private String nameFPS;
    private int valueFPS;

    public FPS(int id, String nameFPS, int valueFPS) {
        this.id = id;
        this.nameFPS = nameFPS;
        this.valueFPS = valueFPS;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNameFPS() {
        return nameFPS;
    }

    public void setNameFPS(String nameFPS) {
        this.nameFPS = nameFPS;
    }

    public int getValueFPS() {
        return valueFPS;
    }

    public void setValueFPS(int valueFPS) {
        this.valueFPS = valueFPS;
    }

}
