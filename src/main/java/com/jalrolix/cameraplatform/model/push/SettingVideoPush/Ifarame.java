/*
 * Holds an Ifarame option as an id, a display name and an integer value, with a getter and setter
 * for each; the values are stored exactly as passed, with no range or null check.
 */
package com.jalrolix.cameraplatform.model.push.SettingVideoPush;

public class Ifarame {

    private int id;
    private String nameIfarame;
    private int valueIfarame;

    public Ifarame(int id, String nameIfarame, int valueIfarame) {
        this.id = id;
        this.nameIfarame = nameIfarame;
        this.valueIfarame = valueIfarame;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNameIfarame() {
        return nameIfarame;
    }

    public void setNameIfarame(String nameIfarame) {
        this.nameIfarame = nameIfarame;
    }

    public int getValueIfarame() {
        return valueIfarame;
    }

    public void setValueIfarame(int valueIfarame) {
        this.valueIfarame = valueIfarame;
    }

}
