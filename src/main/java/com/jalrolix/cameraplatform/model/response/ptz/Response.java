/*
 * Maps a pan-tilt-zoom reply from JSON through Gson into a status number, a type string, a camera
 * id and a Position payload, and isSuccess reduces the status to a yes or no answer.
 */
package com.jalrolix.cameraplatform.model.response.ptz;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Response {
    @SerializedName("status")
    @Expose
    private Integer code;

    @SerializedName("type")
    @Expose
    private String message;

    @SerializedName("camera_id")
    @Expose
    private String cameraId;

    @SerializedName("data")
    @Expose
    private Position position;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns true only when status is exactly 1, so 0, 2 or a missing status all count as
     * failure; the null check runs first because comparing a null Integer with 1 would unbox it
     * and throw NullPointerException.
     */
    public boolean isSuccess() {
        if (code == null) {
            return false;
        }
        return code == 1;
    }

    public String getCameraId() {
        return cameraId;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
    }
}
