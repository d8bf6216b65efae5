/*
 * Maps each MIME string to its own bounded Fifo of 120 units, which either side creates on first
 * use. Enqueue and dequeue for one codec therefore meet on the same queue, and a wait on one codec
 * never blocks the other.
 */
package com.jalrolix.cameraplatform.phcplayer.decoder.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Annex-B access units between a splitter and its decoder, kept apart by MIME type: a player's AVC
 * and HEVC pipelines both run on one instance, and a decoder only ever takes the units of its own
 * codec. When full the oldest unit is dropped; the decoder then waits for the next key frame
 * anyway if it had not started.
 */
public class DataQueue {
    private static final int MAX_FRAMES = 120;

    private final Map<String, RtpQueue.Fifo<byte[]>> frames = new HashMap<>();

    /**
     * Synchronized so that two threads asking for a new MIME at the same moment get one shared
     * Fifo; the Fifo's own lock then guards its contents.
     */
    private synchronized RtpQueue.Fifo<byte[]> of(String mime) {
        RtpQueue.Fifo<byte[]> queue = frames.get(mime);
        if (queue == null) {
            queue = new RtpQueue.Fifo<>(MAX_FRAMES);
            frames.put(mime, queue);
        }
        return queue;
    }

    public void enqueue(String mime, byte[] accessUnit) {
        of(mime).put(accessUnit);
    }

    /**
     * Next access unit of that codec, or null after timeoutMs without one.
     */
    public byte[] dequeue(String mime, long timeoutMs) throws InterruptedException {
        // A dequeue before any enqueue creates the queue and waits on it, so a decoder may start
        // before its splitter.
        return of(mime).take(timeoutMs);
    }
}
