package com.jalrolix.cameraplatform.model.response.ptz;

/**
 * Position of a PTZ camera; the app reads none of its fields.
 */
public class Position {
}
