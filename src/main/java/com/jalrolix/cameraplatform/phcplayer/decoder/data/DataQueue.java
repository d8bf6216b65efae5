package com.jalrolix.cameraplatform.phcplayer.decoder.data;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * Annex-B access units between a splitter and its decoder, kept apart by MIME type: the AVC and
 * HEVC pipelines share one instance until the first packet tells which one stays, so a decoder
 * only ever takes the units of its own codec.
 */
public class DataQueue {
    private static final int MAX_FRAMES = 120;

    private final Map<String, ArrayDeque<byte[]>> frames = new HashMap<>();

    private ArrayDeque<byte[]> of(String mime) {
        ArrayDeque<byte[]> queue = frames.get(mime);
        if (queue == null) {
            queue = new ArrayDeque<>();
            frames.put(mime, queue);
        }
        return queue;
    }

    /**
     * When full the oldest unit is dropped; the decoder then waits for the next key frame anyway
     * if it had not started.
     */
    public synchronized void enqueue(String mime, byte[] accessUnit) {
        ArrayDeque<byte[]> queue = of(mime);
        if (queue.size() >= MAX_FRAMES) {
            queue.pollFirst();
        }
        queue.addLast(accessUnit);
        notifyAll();
    }

    /**
     * Next access unit of that codec, or null after timeoutMs without one.
     */
    public synchronized byte[] dequeue(String mime, long timeoutMs) throws InterruptedException {
        ArrayDeque<byte[]> queue = of(mime);
        long end = System.currentTimeMillis() + timeoutMs;
        long left = timeoutMs;
        while (queue.isEmpty() && left > 0) {
            wait(left);
            left = end - System.currentTimeMillis();
        }
        return queue.pollFirst();
    }

    public synchronized void empty() {
        frames.clear();
        notifyAll();
    }
}
