/*
 * A bounded buffer of up to 200 frames, guarded by the instance lock. The splitter appends, the
 * decoder polls without waiting, and fillAudioBuff lets a caller block until a given number of
 * frames are queued.
 */
package com.jalrolix.cameraplatform.phcplayer.decoder.data;

import java.util.ArrayDeque;

/**
 * ADTS AAC frames from AudioSplitter to AACDecoder.
 */
public class DataQueueAudio {
    private static final int MAX_FRAMES = 200;
    /**
     * Longest pre-fill wait; 15 frames of 1024 samples at 16 kHz last about 1 s.
     */
    private static final long FILL_TIMEOUT_MS = 1500;

    private final ArrayDeque<DataAudio> frames = new ArrayDeque<>();
    /**
     * Counts the calls to empty(). A waiting fillAudioBuff compares it with the count it saw on
     * entry, and so learns that the buffer was cleared while it slept.
     */
    private int emptied;

    public synchronized void enqueueAudio(DataAudio frame) {
        // At 200 frames the oldest is dropped, so the queue always keeps the latest 200.
        if (frames.size() >= MAX_FRAMES) {
            frames.pollFirst();
        }
        frames.addLast(frame);
        notifyAll();
    }

    public synchronized int size() {
        return frames.size();
    }

    /**
     * Jitter pre-fill: waits, at most FILL_TIMEOUT_MS, until count frames are buffered. Returns
     * whether they are; empty ends the wait.
     */
    public synchronized boolean fillAudioBuff(int count) {
        long end = System.currentTimeMillis() + FILL_TIMEOUT_MS;
        long left = FILL_TIMEOUT_MS;
        int emptiedBefore = emptied;
        try {
            while (frames.size() < count && left > 0 && emptied == emptiedBefore) {
                wait(left);
                // The time left is recomputed after each wake, since notifyAll also wakes the loop
                // for frames that still fall short of count; e.g. a wake at 400 ms leaves 1100 ms.
                left = end - System.currentTimeMillis();
            }
        } catch (InterruptedException e) {
            // The interrupt flag is restored, and the current size still decides the result.
            Thread.currentThread().interrupt();
        }
        return frames.size() >= count;
    }

    public synchronized DataAudio dequeueAudio() {
        // Returns null when the queue is empty; it never waits.
        return frames.pollFirst();
    }

    public synchronized void empty() {
        frames.clear();
        emptied++;
        notifyAll();
    }
}
