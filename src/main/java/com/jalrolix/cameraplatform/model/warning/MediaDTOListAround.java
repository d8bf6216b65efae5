/*
 * Adds no fields or behaviour; the subclass type alone marks media from a nearby camera, and the
 * constructor forwards all five values.
 */
package com.jalrolix.cameraplatform.model.warning;

/**
 * A nearby camera's media. The warning screens keep these in static lists, which the video screen
 * reads, and also put them into its bundle as JSON.
 */
public class MediaDTOListAround extends MediaDTOList {
    public MediaDTOListAround(String cameraId, String cameraName, String video, String image, int isSource) {
        super(cameraId, cameraName, video, image, isSource);
    }
}
