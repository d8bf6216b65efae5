/*
 * Holds one audio frame's bytes; the array is stored as given, never copied, and getAudioData
 * returns that same array.
 */
package com.jalrolix.cameraplatform.phcplayer.decoder.data;

/**
 * One audio frame: a raw socket packet in RtpQueue, an ADTS AAC frame in DataQueueAudio.
 */
public class DataAudio {
    private final byte[] audioData;

    public DataAudio(byte[] audioData) {
        this.audioData = audioData;
    }

    public byte[] getAudioData() {
        return audioData;
    }
}
