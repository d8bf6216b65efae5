/*
 * Takes packets from RtpQueue's HEVC FIFO and rebuilds NAL units through AvcSplitter's appendNal,
 * startFragment and appendFragment, tagging them with HevcDecoder's MIME type.
 */
package com.jalrolix.cameraplatform.phcplayer.decoder.hevc;

import com.jalrolix.cameraplatform.phcplayer.decoder.avc.AvcSplitter;
import com.jalrolix.cameraplatform.phcplayer.decoder.data.DataStruct;
import com.jalrolix.cameraplatform.phcplayer.decoder.data.RtpQueue;
import com.jalrolix.cameraplatform.phcplayer.player.VtsPlayer;

/**
 * The H.265 side of AvcSplitter: two-byte NAL headers and fragmentation units of type 49.
 */
public class HevcSplitter extends AvcSplitter {
    private static final int FU = 49;

    public HevcSplitter(VtsPlayer vtsPlayer) {
        super(vtsPlayer);
    }

    @Override
    protected String mime() {
        return HevcDecoder.MIME;
    }

    @Override
    protected DataStruct take(RtpQueue rtpQueue, long timeoutMs) throws InterruptedException {
        return rtpQueue.dequeueHevc(timeoutMs);
    }

    @Override
    protected void depacketize(byte[] p, int off) {
        // Any type other than 49 is passed on whole, as one NAL unit starting at off.
        if (((p[off] >> 1) & 0x3F) != FU) {
            appendNal(p, off, p.length - off);
        } else if (p.length > off + 3) {
            int fuHeader = p[off + 2];
            if ((fuHeader & 0x80) != 0) {
                // On the start bit (0x80) the unit's own header is rebuilt: the F bit and the
                // layer high bit are kept (mask 0x81), the type comes from the FU header's low six
                // bits shifted left by one, and the second byte is copied; e.g. FU type 19 ORs in
                // 0x26.
                startFragment(new byte[]{(byte) ((p[off] & 0x81) | ((fuHeader & 0x3F) << 1)), p[off + 1]});
            }
            // The end bit (0x40) tells appendFragment that the unit is complete.
            appendFragment(p, off + 3, (fuHeader & 0x40) != 0);
        }
    }
}
