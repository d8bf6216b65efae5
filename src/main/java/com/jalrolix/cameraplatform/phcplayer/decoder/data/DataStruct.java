package com.jalrolix.cameraplatform.phcplayer.decoder.data;

/**
 * One raw video packet as it came off the socket, 12-byte header included.
 */
public class DataStruct {
    private final byte[] data;

    public DataStruct(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
