// Part of the stand-in for the camera platform's media server (not the real one): tells the media routes
// which recordings exist, so that a playlist outside a camera's recorded segments answers 404.
package standin.media;

public interface RecordedRanges {

    /** Whether the camera has a recording at startMs (the start of a `<start>_<range>.m3u8` request). */
    boolean isRecorded(String cameraId, long startMs);
}
