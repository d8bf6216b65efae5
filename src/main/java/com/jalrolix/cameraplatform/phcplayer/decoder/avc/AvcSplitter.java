/*
 * A worker takes packets from the player's RtpQueue through take, passes each to split and
 * enqueues every completed access unit under mime() into the DataQueue. split and the depacketize
 * helpers share accessUnit, fragment, inFragment and timestamp, which only the worker thread
 * touches. Protected hooks let a subclass read another queue, name another mime or parse another
 * payload format while keeping the grouping by timestamp.
 */
package com.jalrolix.cameraplatform.phcplayer.decoder.avc;

import android.util.Log;

import com.jalrolix.cameraplatform.phcplayer.decoder.VideoCodecConstants;
import com.jalrolix.cameraplatform.phcplayer.decoder.data.DataStruct;
import com.jalrolix.cameraplatform.phcplayer.decoder.data.RtpQueue;
import com.jalrolix.cameraplatform.phcplayer.player.VtsPlayer;

import java.io.ByteArrayOutputStream;

/**
 * Turns the H.264 socket packets into Annex-B access units. Each packet is a 12-byte RTP-style
 * header (byte 1 payload type, bytes 4-7 timestamp) and one payload: a single NAL unit or an
 * FU-A fragment (type 28). NAL units of one timestamp form one access unit, which is handed to
 * the DataQueue when a packet with another timestamp arrives.
 */
public class AvcSplitter {
    private static final String TAG = "AvcSplitter";
    private static final byte[] START_CODE = {0, 0, 0, 1};
    private static final int FU_A = 28;
    private static final long POLL_MS = 100;

    private final VtsPlayer vtsPlayer;
    private volatile Thread worker;

    /**
     * accessUnit collects start-code-prefixed NAL units of the current timestamp, and fragment
     * rebuilds one NAL unit from FU-A pieces.
     */
    private final ByteArrayOutputStream accessUnit = new ByteArrayOutputStream();
    private final ByteArrayOutputStream fragment = new ByteArrayOutputStream();
    private boolean inFragment;
    /**
     * -1 never equals a parsed timestamp, which is never negative, so the first packet always
     * starts a new unit.
     */
    private long timestamp = -1;

    public AvcSplitter(VtsPlayer vtsPlayer) {
        this.vtsPlayer = vtsPlayer;
    }

    public void startSplitter() {
        worker = new Thread(this::run, getClass().getSimpleName());
        worker.start();
    }

    /**
     * Returns at once; the worker leaves its loop on its next pass.
     */
    public void stopSplitter() {
        Thread thread = worker;
        worker = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    protected String mime() {
        return VideoCodecConstants.VIDEO_CODEC;
    }

    protected DataStruct take(RtpQueue rtpQueue, long timeoutMs) throws InterruptedException {
        return rtpQueue.dequeue(timeoutMs);
    }

    private void run() {
        Thread self = Thread.currentThread();
        try {
            while (worker == self && !vtsPlayer.isStop()) {
                RtpQueue rtpQueue = vtsPlayer.getRtpQueue();
                if (rtpQueue == null) {
                    break;
                }
                DataStruct packet = take(rtpQueue, POLL_MS);
                if (packet == null) {
                    continue;
                }
                byte[] frame = split(packet.getData());
                if (frame != null) {
                    vtsPlayer.getDataQueue().enqueue(mime(), frame);
                }
            }
        } catch (InterruptedException ignored) {
        } catch (Exception e) {
            Log.e(TAG, "splitter stopped", e);
        }
    }

    /**
     * Adds one packet; returns the access unit that this packet's new timestamp completed, or null.
     */
    private byte[] split(byte[] packet) {
        int offset = VideoCodecConstants.HEADER_LENGTH;
        if (packet.length <= offset) {
            return null;
        }
        // Masking byte 4 as a long stops sign extension: bytes 80 00 00 01 give 2147483649, not a
        // negative number.
        long ts = ((packet[4] & 0xFFL) << 24) | ((packet[5] & 0xFF) << 16)
                | ((packet[6] & 0xFF) << 8) | (packet[7] & 0xFF);
        byte[] done = null;
        // A new timestamp closes the previous unit and drops any half-built fragment, whose
        // missing pieces belonged to the old frame.
        if (ts != timestamp) {
            if (accessUnit.size() > 0) {
                done = accessUnit.toByteArray();
                accessUnit.reset();
            }
            inFragment = false;
            timestamp = ts;
        }
        depacketize(packet, offset);
        // Each unit is returned only when the next frame's first packet arrives, so output lags
        // the socket by one frame.
        return done;
    }

    protected void depacketize(byte[] p, int off) {
        // Any type other than 28 is stored whole as one NAL unit; an FU-A packet with two bytes or
        // fewer after the header is ignored.
        if ((p[off] & 0x1F) != FU_A) {
            appendNal(p, off, p.length - off);
        } else if (p.length > off + 2) {
            // The FU header carries the start bit 0x80, the end bit 0x40 and the original NAL type
            // in its low five bits.
            int fuHeader = p[off + 1];
            if ((fuHeader & 0x80) != 0) {
                // The rebuilt NAL header joins the indicator's top three bits with the FU type:
                // indicator 0x7C and FU header 0x85 give 0x60 | 0x05 = 0x65.
                startFragment(new byte[]{(byte) ((p[off] & 0xE0) | (fuHeader & 0x1F))});
            }
            appendFragment(p, off + 2, (fuHeader & 0x40) != 0);
        }
    }

    protected void appendNal(byte[] src, int off, int len) {
        accessUnit.write(START_CODE, 0, START_CODE.length);
        accessUnit.write(src, off, len);
    }

    protected void startFragment(byte[] nalHeader) {
        fragment.reset();
        fragment.write(nalHeader, 0, nalHeader.length);
        inFragment = true;
    }

    /**
     * A fragment without its start (lost packet) is dropped.
     */
    protected void appendFragment(byte[] src, int off, boolean end) {
        if (!inFragment) {
            return;
        }
        fragment.write(src, off, src.length - off);
        if (end) {
            appendNal(fragment.toByteArray(), 0, fragment.size());
            inFragment = false;
        }
    }
}
