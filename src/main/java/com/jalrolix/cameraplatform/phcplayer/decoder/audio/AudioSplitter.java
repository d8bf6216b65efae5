/*
 * A single worker polls the player's RtpQueue for audio packets, cuts each into ADTS frames with
 * split and enqueues copies into the player's DataQueueAudio. It loops while it is still the
 * registered worker and the player isn't stopped, and ends when the RtpQueue is gone, on interrupt
 * or on a logged exception.
 */
package com.jalrolix.cameraplatform.phcplayer.decoder.audio;

import android.util.Log;

import com.jalrolix.cameraplatform.phcplayer.decoder.VideoCodecConstants;
import com.jalrolix.cameraplatform.phcplayer.decoder.data.DataAudio;
import com.jalrolix.cameraplatform.phcplayer.decoder.data.DataQueueAudio;
import com.jalrolix.cameraplatform.phcplayer.decoder.data.RtpQueue;
import com.jalrolix.cameraplatform.phcplayer.player.VtsPlayer;

import java.util.Arrays;

/**
 * Moves the audio socket packets into DataQueueAudio as single ADTS AAC frames, the form
 * AACDecoder is configured for. A packet is a 12-byte RTP-style header followed by one or more
 * ADTS frames; a packet that starts with the ADTS sync word has no header.
 */
public class AudioSplitter {
    private static final String TAG = "AudioSplitter";
    private static final int ADTS_HEADER_LENGTH = 7;
    private static final long POLL_MS = 100;

    private final VtsPlayer vtsPlayer;
    private volatile Thread worker;

    public AudioSplitter(VtsPlayer vtsPlayer) {
        this.vtsPlayer = vtsPlayer;
    }

    public void startSplitter() {
        worker = new Thread(this::run, TAG);
        worker.start();
    }

    /**
     * Returns at once; the worker leaves its loop on its next pass.
     */
    public void stopSplitter() {
        Thread thread = worker;
        // Clearing worker before interrupting makes the loop condition fail even if the interrupt
        // lands while the worker isn't blocked in the poll.
        worker = null;
        thread.interrupt();
    }

    private void run() {
        Thread self = Thread.currentThread();
        try {
            while (worker == self && !vtsPlayer.isStop()) {
                RtpQueue rtpQueue = vtsPlayer.getRtpQueue();
                if (rtpQueue == null) {
                    break;
                }
                // Waits at most POLL_MS, so the stop conditions are rechecked about every 100 ms
                // when no audio arrives.
                DataAudio packet = rtpQueue.dequeueAudio(POLL_MS);
                if (packet != null) {
                    split(packet.getAudioData(), vtsPlayer.getDataQueueAudio());
                }
            }
        } catch (InterruptedException ignored) {
        } catch (Exception e) {
            Log.e(TAG, "splitter stopped", e);
        }
    }

    private static boolean isAdtsSync(byte[] data, int offset) {
        return data.length > offset + 1 && (data[offset] & 0xFF) == 0xFF && (data[offset + 1] & 0xF0) == 0xF0;
    }

    /**
     * Queues each whole ADTS frame of the packet; stops at the first byte that isn't one.
     */
    private static void split(byte[] packet, DataQueueAudio out) {
        // A packet without the sync word at byte 0 is treated as carrying the RTP-style header, so
        // parsing starts HEADER_LENGTH bytes in.
        int offset = isAdtsSync(packet, 0) ? 0 : VideoCodecConstants.HEADER_LENGTH;
        while (packet.length - offset >= ADTS_HEADER_LENGTH && isAdtsSync(packet, offset)) {
            // The 13-bit ADTS length includes the header: bytes 0x00, 0x19, 0xE0 at offsets 3 to 5
            // give 0 + (25 << 3) + 7 = 207.
            int frameLength = ((packet[offset + 3] & 0x03) << 11) | ((packet[offset + 4] & 0xFF) << 3)
                    | ((packet[offset + 5] & 0xE0) >> 5);
            // A length shorter than a header or running past the packet ends parsing, dropping the
            // remaining bytes instead of queueing a partial frame.
            if (frameLength < ADTS_HEADER_LENGTH || offset + frameLength > packet.length) {
                return;
            }
            out.enqueueAudio(new DataAudio(Arrays.copyOfRange(packet, offset, offset + frameLength)));
            offset += frameLength;
        }
    }
}
