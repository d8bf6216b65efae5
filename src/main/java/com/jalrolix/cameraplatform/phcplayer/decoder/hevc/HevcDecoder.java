/*
 * Reuses AvcDecoder with the HEVC MIME type and changes only which NAL header counts as a key
 * frame.
 */
package com.jalrolix.cameraplatform.phcplayer.decoder.hevc;

import com.jalrolix.cameraplatform.phcplayer.decoder.avc.AvcDecoder;
import com.jalrolix.cameraplatform.phcplayer.player.VtsPlayer;

/**
 * AvcDecoder for H.265 access units.
 */
public class HevcDecoder extends AvcDecoder {
    static final String MIME = "video/hevc";

    public HevcDecoder(VtsPlayer vtsPlayer) {
        super(vtsPlayer, MIME);
    }

    /**
     * True for an IRAP picture (types 16-21) or a VPS/SPS.
     */
    @Override
    protected boolean isKeyFrame(int nalHeader) {
        // The H.265 type sits in bits 1-6 of the first header byte; e.g. 0x26 gives (0x26 >> 1) &
        // 0x3F = 19, which counts as a key frame.
        int type = (nalHeader >> 1) & 0x3F;
        return (type >= 16 && type <= 21) || type == 32 || type == 33;
    }
}
