/*
 * Holds one sample-rate option as an id, a display name and a value, each with a getter and
 * setter.
 */
package com.jalrolix.cameraplatform.model.push.SettingVideoPush;

public class Samplerate {
    private int id;
    private String nameSamplerate;
    /**
     * Unlike the int values in the other option classes, this value is a double, so it can hold
     * fractional rates; the field and its accessors keep the R in their names.
     */
    private double valueRSamplerate;

    public Samplerate(int id, String nameSamplerate, double valueRSamplerate) {
        this.id = id;
        this.nameSamplerate = nameSamplerate;
        this.valueRSamplerate = valueRSamplerate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNameSamplerate() {
        return nameSamplerate;
    }

    public void setNameSamplerate(String nameSamplerate) {
        this.nameSamplerate = nameSamplerate;
    }

    public double getValueRSamplerate() {
        return valueRSamplerate;
    }

    public void setValueRSamplerate(double valueRSamplerate) {
        this.valueRSamplerate = valueRSamplerate;
    }


}
