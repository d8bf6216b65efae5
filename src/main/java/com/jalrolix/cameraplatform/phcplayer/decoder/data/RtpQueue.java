/*
 * Three independent bounded FIFOs of 4096 entries each. enqueue, enqueueHevc and enqueueAudio feed
 * them, and the matching dequeue methods wait up to a timeout, so each splitter thread polls only
 * its own stream and gets null while that stream is idle.
 */
package com.jalrolix.cameraplatform.phcplayer.decoder.data;

import java.util.ArrayDeque;

/**
 * Raw packets from the sockets, one FIFO each for H.264, H.265 and audio. The sockets' keys are a
 * static counter that every new socket resets, so they are neither unique nor ordered across
 * players; arrival order (one socket reader thread) is the packet order and the keys are ignored.
 * Producers are the socket threads, consumers the splitter threads; empty* may come from main.
 */
public class RtpQueue {
    private static final int MAX_PACKETS = 4096;

    private final Fifo<DataStruct> avc = new Fifo<>(MAX_PACKETS);
    private final Fifo<DataStruct> hevc = new Fifo<>(MAX_PACKETS);
    private final Fifo<DataAudio> audio = new Fifo<>(MAX_PACKETS);

    public void enqueue(long key, DataStruct packet) {
        avc.put(packet);
    }

    public void enqueueHevc(long key, DataStruct packet) {
        hevc.put(packet);
    }

    public void enqueueAudio(long key, DataAudio packet) {
        audio.put(packet);
    }

    /**
     * Next H.264 packet, or null after timeoutMs without one.
     */
    public DataStruct dequeue(long timeoutMs) throws InterruptedException {
        return avc.take(timeoutMs);
    }

    public DataStruct dequeueHevc(long timeoutMs) throws InterruptedException {
        return hevc.take(timeoutMs);
    }

    public DataAudio dequeueAudio(long timeoutMs) throws InterruptedException {
        return audio.take(timeoutMs);
    }

    /**
     * Clears only the H.264 FIFO; the other two are cleared by emptyAudio and emptyHevc.
     */
    public void empty() {
        avc.clear();
    }

    public void emptyAudio() {
        audio.clear();
    }

    public void emptyHevc() {
        hevc.clear();
    }

    /**
     * Bounded blocking FIFO; when full the oldest item is dropped.
     */
    static class Fifo<T> {
        private final ArrayDeque<T> items = new ArrayDeque<>();
        private final int capacity;

        Fifo(int capacity) {
            this.capacity = capacity;
        }

        /**
         * Dropping the head at capacity keeps the newest items; e.g. the 4097th put discards the
         * first.
         */
        synchronized void put(T item) {
            if (items.size() >= capacity) {
                items.pollFirst();
            }
            items.addLast(item);
            // notifyAll wakes every taker blocked on this FIFO, not just one.
            notifyAll();
        }

        synchronized T take(long timeoutMs) throws InterruptedException {
            long end = System.currentTimeMillis() + timeoutMs;
            long left = timeoutMs;
            // The loop checks again after every wake because wait can return early. The time left
            // is end minus now, so a timeout of 0 or less skips waiting and returns the head or
            // null.
            while (items.isEmpty() && left > 0) {
                wait(left);
                left = end - System.currentTimeMillis();
            }
            // pollFirst gives null when the time ran out on an empty FIFO.
            return items.pollFirst();
        }

        synchronized void clear() {
            items.clear();
            // Wakes the blocked takers, which find the FIFO empty and wait out the rest of their
            // timeout.
            notifyAll();
        }
    }
}
