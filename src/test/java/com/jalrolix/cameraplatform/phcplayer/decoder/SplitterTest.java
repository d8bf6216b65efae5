/*
 * Feeds hand-built socket packets through VtsPlayer's splitters and checks what lands in the
 * queues its decoders read. The video tests enqueue numbered packets on the RtpQueue and dequeue
 * Annex B access units, each NAL unit behind a 0 0 0 1 start code, from the data queue by MIME
 * type. The audio test runs an AudioSplitter on the same player and reads ADTS frames from its
 * audio queue. video, adts and bytes build the inputs byte by byte, and every test's player is
 * released afterwards so splitter threads do not outlive it.
 */
package com.jalrolix.cameraplatform.phcplayer.decoder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalrolix.cameraplatform.phcplayer.decoder.audio.AudioSplitter;
import com.jalrolix.cameraplatform.phcplayer.decoder.data.DataAudio;
import com.jalrolix.cameraplatform.phcplayer.decoder.data.DataQueueAudio;
import com.jalrolix.cameraplatform.phcplayer.decoder.data.DataStruct;
import com.jalrolix.cameraplatform.phcplayer.decoder.data.RtpQueue;
import com.jalrolix.cameraplatform.phcplayer.player.VtsPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Socket packets (12-byte header, byte 1 payload type, bytes 4-7 timestamp) through the player's
 * splitters into the queues its decoders read.
 */
@RunWith(RobolectricTestRunner.class)
public class SplitterTest {

    /**
     * A fresh player per test, since JUnit makes a new instance for each test method; release then
     * stops whatever the test started.
     */
    private final VtsPlayer player = new VtsPlayer();

    @After
    public void release() {
        player.releasePlayer();
    }

    @Test
    public void avcPacketsBecomeAnnexBAccessUnits() throws Exception {
        player.startAvcPlayer();
        RtpQueue rtp = player.getRtpQueue();
        rtp.enqueue(0, video(1, 1000, 0x67, 1, 2));           // single NAL (SPS)
        // FU-A fragments carry the NAL type in the low five bits of the second byte, 0x85 and
        // 0x05, and the NRI bits in the first byte, 0x7C, so the rebuilt header is 0x60 | 5 =
        // 0x65.
        rtp.enqueue(1, video(1, 1000, 0x7C, 0x85, 10, 11));   // FU-A start, IDR
        rtp.enqueue(2, video(1, 1000, 0x7C, 0x05, 12));       // FU-A middle
        rtp.enqueue(3, video(1, 1000, 0x7C, 0x45, 13));       // FU-A end
        // A fragment with the start bit clear while no unit is being assembled is dropped,
        // together with its end, so only the single NAL 0x41 survives at timestamp 4000.
        rtp.enqueue(4, video(1, 4000, 0x7C, 0x01, 20));       // middle whose start was lost
        rtp.enqueue(5, video(1, 4000, 0x7C, 0x41, 21));       // and its end
        rtp.enqueue(6, video(1, 4000, 0x41, 30));
        // A new timestamp is what closes the previous access unit, which is why the unit at 7000
        // is never dequeued.
        rtp.enqueue(7, video(1, 7000, 0x41, 40));             // closes the 4000 unit

        assertArrayEquals(bytes(0, 0, 0, 1, 0x67, 1, 2, 0, 0, 0, 1, 0x65, 10, 11, 12, 13),
                player.getDataQueue().dequeue("video/avc", 2000));
        assertArrayEquals(bytes(0, 0, 0, 1, 0x41, 30), player.getDataQueue().dequeue("video/avc", 2000));
    }

    @Test
    public void hevcFragmentsOfType49AreReassembled() throws Exception {
        player.startHevcPlayer();
        RtpQueue rtp = player.getRtpQueue();
        // The HEVC payload header 0x62 0x01 has type (0x62 >> 1) & 0x3F = 49; the FU header 0x93
        // has the start bit and type 0x13.
        rtp.enqueueHevc(0, video(2, 500, 0x62, 0x01, 0x93, 1, 2));   // FU start, IDR_W_RADL
        rtp.enqueueHevc(1, video(2, 500, 0x62, 0x01, 0x53, 3));      // FU end
        // A single NAL at a new timestamp closes the picture at 500.
        rtp.enqueueHevc(2, video(2, 900, 0x02, 0x01, 9));            // next picture

        // The rebuilt header is (0x62 & 0x81) | (0x13 << 1) = 0x26, followed by the original
        // second byte 0x01, then the three payload bytes.
        assertArrayEquals(bytes(0, 0, 0, 1, 0x26, 0x01, 1, 2, 3),
                player.getDataQueue().dequeue("video/hevc", 2000));
    }

    @Test
    public void audioPacketsAreSplitIntoAdtsFrames() {
        AudioSplitter splitter = new AudioSplitter(player);
        splitter.startSplitter();
        byte[] first = adts(1, 2);
        byte[] second = adts(3);
        // The first packet carries a 12-byte header before two back-to-back ADTS frames, and the
        // second has no header at all, so the splitter must handle both layouts.
        byte[] withHeader = new byte[12 + first.length + second.length];
        withHeader[0] = (byte) 0x80;
        System.arraycopy(first, 0, withHeader, 12, first.length);
        System.arraycopy(second, 0, withHeader, 12 + first.length, second.length);
        byte[] bare = adts(4, 5, 6);
        player.getRtpQueue().enqueueAudio(0, new DataAudio(withHeader));
        player.getRtpQueue().enqueueAudio(1, new DataAudio(bare));

        DataQueueAudio frames = player.getDataQueueAudio();
        // Three frames must be queued, two from the first packet and one from the second, and the
        // queue ends empty, so no extra frame was cut from the data.
        assertTrue(frames.fillAudioBuff(3));
        assertArrayEquals(first, frames.dequeueAudio().getAudioData());
        assertArrayEquals(second, frames.dequeueAudio().getAudioData());
        assertArrayEquals(bare, frames.dequeueAudio().getAudioData());
        assertEquals(0, frames.size());
        splitter.stopSplitter();
    }

    private static DataStruct video(int type, int timestamp, int... payload) {
        // The 12-byte header leaves the sequence bytes 2 and 3 at zero; the order is given by the
        // index passed to enqueue.
        byte[] packet = new byte[12 + payload.length];
        packet[0] = (byte) 0x80;
        packet[1] = (byte) type;
        // The timestamp is written big-endian, so 1000 becomes 00 00 03 E8 in bytes 4 to 7.
        packet[4] = (byte) (timestamp >> 24);
        packet[5] = (byte) (timestamp >> 16);
        packet[6] = (byte) (timestamp >> 8);
        packet[7] = (byte) timestamp;
        for (int i = 0; i < payload.length; i++) {
            packet[12 + i] = (byte) payload[i];
        }
        return new DataStruct(packet);
    }

    /**
     * An ADTS frame (AAC-LC, 16 kHz, 2 channels) around the given payload.
     */
    private static byte[] adts(int... payload) {
        // The 13-bit frame length includes the 7-byte header; for two payload bytes it is 9.
        int length = 7 + payload.length;
        // The length is spread over bytes 3 to 5: for 9 that gives 0x80, 9 >> 3 = 1 and ((9 & 7)
        // << 5) | 0x1F = 0x3F.
        byte[] frame = bytes(0xFF, 0xF1, 0x60, 0x80 | (length >> 11), (length >> 3) & 0xFF, ((length & 7) << 5) | 0x1F, 0xFC);
        byte[] out = new byte[length];
        System.arraycopy(frame, 0, out, 0, 7);
        for (int i = 0; i < payload.length; i++) {
            out[7 + i] = (byte) payload[i];
        }
        return out;
    }

    private static byte[] bytes(int... values) {
        // Each int keeps only its low 8 bits, so values from 0x80 to 0xFF become negative Java
        // bytes and keep their bit pattern.
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) values[i];
        }
        return out;
    }
}
