/*
 * Holds one frequency option as an id, a display name and an integer value, each with a getter and
 * setter.
 */
package com.jalrolix.cameraplatform.model.push.SettingVideoPush;

public class Frequency {
    private int id;
    private String nameFrequency;
    private int valueFrequency;

    /**
     * The constructor is the only way to build one, since there is no no-arg constructor; the
     * setters later replace single fields in place and accept any int or a null name.
     */
    public Frequency(int id, String nameFrequency, int valueFrequency) {
        this.id = id;
        this.nameFrequency = nameFrequency;
        this.valueFrequency = valueFrequency;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNameFrequency() {
        return nameFrequency;
    }

    public void setNameFrequency(String nameFrequency) {
        this.nameFrequency = nameFrequency;
    }

    public int getValueFrequency() {
        return valueFrequency;
    }

    public void setValueFrequency(int valueFrequency) {
        this.valueFrequency = valueFrequency;
    }
}
