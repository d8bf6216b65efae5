package com.jalrolix.cameraplatform.model.response.camera.DTO;

/**
 * The device a camera belongs to; the app reads none of its fields.
 */
public class DeviceDTO {
}
