package com.jalrolix.cameraplatform.model;

/**
 * A recorded clip of the playback screen; nothing reads it yet.
 */
public class Clip {

    public Clip() {
    }
}
