package com.jalrolix.cameraplatform.model;

/**
 * A recorded clip of the playback screen; PlayBackFragment only declares a field of this type.
 */
public class Clip {
}
