package com.jalrolix.cameraplatform.model.response.camera;

/**
 * One source of a camera's stream; the app passes the list on but reads no entry's fields.
 */
public class ListSource {
}
