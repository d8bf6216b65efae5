/*
 * One worker waits for a valid surface, pulls access units for its mime type from the player's
 * DataQueue and feeds them to a MediaCodec that it creates lazily and owns. Frames before the
 * first key frame are skipped. Output renders straight to the surface, and the playing flag makes
 * onPlayerPlaying and onPlayerLoading fire only on transitions. stop just clears worker; the
 * thread notices this through running and releases the codec in finally.
 */
package com.jalrolix.cameraplatform.phcplayer.decoder.avc;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import com.jalrolix.cameraplatform.phcplayer.decoder.VideoCodecConstants;
import com.jalrolix.cameraplatform.phcplayer.player.VtsPlayer;
import com.jalrolix.cameraplatform.phcplayer.ui.PhcVideoView;

import java.nio.ByteBuffer;

/**
 * Decodes the access units of the DataQueue with MediaCodec onto the PhcVideoView's surface, on
 * a worker thread. The codec is configured once the surface exists and a key frame arrives.
 * Reports playing when a frame renders, loading when no frame came for STARVED_MS and error when
 * the codec fails (the worker then ends).
 */
public class AvcDecoder {
    private static final String TAG = "VideoDecoder";
    private static final long POLL_MS = 100;
    private static final long STARVED_MS = 1000;
    private static final long TIMEOUT_US = 10000;

    private final VtsPlayer vtsPlayer;
    private final String mime;
    private volatile Thread worker;

    public AvcDecoder(VtsPlayer vtsPlayer) {
        this(vtsPlayer, VideoCodecConstants.VIDEO_CODEC);
    }

    /**
     * Subclasses pass another mime and override isKeyFrame, the only codec-specific logic here;
     * the DataQueue is also read under this mime.
     */
    protected AvcDecoder(VtsPlayer vtsPlayer, String mime) {
        this.vtsPlayer = vtsPlayer;
        this.mime = mime;
    }

    public void start() {
        worker = new Thread(this::run, getClass().getSimpleName());
        worker.start();
    }

    /**
     * Returns at once; the worker releases its codec itself when it leaves its loop.
     */
    public void stop() {
        Thread thread = worker;
        worker = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    /**
     * True for an IDR slice or a sequence parameter set.
     */
    protected boolean isKeyFrame(int nalHeader) {
        // The low five bits of an H.264 NAL header are its type: 0x65 gives 5 and 0x67 gives 7.
        int type = nalHeader & 0x1F;
        return type == 5 || type == 7;
    }

    private boolean containsKeyFrame(byte[] frame) {
        // Looks for the three-byte 00 00 01 pattern, which also matches the tail of a four-byte
        // start code, and tests the NAL header that follows it.
        for (int i = 2; i < frame.length - 1; i++) {
            if (frame[i] == 1 && frame[i - 1] == 0 && frame[i - 2] == 0 && isKeyFrame(frame[i + 1] & 0xFF)) {
                return true;
            }
        }
        return false;
    }

    private boolean running(Thread self) {
        return worker == self && !vtsPlayer.isStop();
    }

    private void run() {
        Thread self = Thread.currentThread();
        MediaCodec codec = null;
        boolean playing = false;
        long frameIndex = 0;
        long lastFrameAt = System.currentTimeMillis();
        try {
            while (running(self)) {
                PhcVideoView view = vtsPlayer.getVideoView();
                Surface surface = view != null ? view.getSurface() : null;
                // Without a valid surface nothing is dequeued, so frames wait in the DataQueue
                // until the view's surface is ready.
                if (surface == null || !surface.isValid()) {
                    Thread.sleep(10);
                    continue;
                }
                byte[] frame = vtsPlayer.getDataQueue().dequeue(mime, POLL_MS);
                if (frame == null) {
                    // Loading is reported only after playback began and no frame came for over
                    // STARVED_MS, so a slow start never triggers it.
                    if (playing && System.currentTimeMillis() - lastFrameAt > STARVED_MS) {
                        playing = false;
                        vtsPlayer.onPlayerLoading();
                    }
                    continue;
                }
                lastFrameAt = System.currentTimeMillis();
                if (codec == null) {
                    if (!containsKeyFrame(frame)) {
                        continue;
                    }
                    MediaFormat format = MediaFormat.createVideoFormat(mime,
                            VideoCodecConstants.VIDEO_WIDTH, VideoCodecConstants.VIDEO_HEIGHT);
                    codec = MediaCodec.createDecoderByType(mime);
                    codec.configure(format, surface, null, 0);
                    codec.start();
                }
                int inIndex;
                // While no input buffer is free, output is drained so the codec can free buffers;
                // a stop ends the wait with inIndex still negative.
                while ((inIndex = codec.dequeueInputBuffer(TIMEOUT_US)) < 0 && running(self)) {
                    playing = render(codec, playing);
                }
                if (inIndex >= 0) {
                    ByteBuffer buffer = codec.getInputBuffer(inIndex);
                    buffer.clear();
                    buffer.put(frame);
                    // Timestamps are synthetic and spaced by the frame rate: at 25 fps, frame
                    // index 2 gets 2 * 1000000 / 25 = 80000 microseconds.
                    codec.queueInputBuffer(inIndex, 0, frame.length,
                            frameIndex++ * 1000000L / VideoCodecConstants.VIDEO_FPS, 0);
                }
                playing = render(codec, playing);
            }
        } catch (InterruptedException ignored) {
        } catch (Exception e) {
            Log.e(TAG, "decoder failed", e);
            // An error after a stop request is part of teardown, so only failures while still
            // running reach the player.
            if (running(self)) {
                vtsPlayer.onPlayerError();
            }
        } finally {
            if (codec != null) {
                codec.release();
            }
        }
    }

    /**
     * Renders every decoded frame ready now; reports playing at the first one.
     */
    private boolean render(MediaCodec codec, boolean playing) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int outIndex;
        // Loops until the codec has nothing ready; format-changed and similar negative codes are
        // skipped.
        while ((outIndex = codec.dequeueOutputBuffer(info, 0)) != MediaCodec.INFO_TRY_AGAIN_LATER) {
            if (outIndex >= 0) {
                codec.releaseOutputBuffer(outIndex, true);
                if (!playing) {
                    playing = true;
                    vtsPlayer.onPlayerPlaying();
                }
            }
        }
        return playing;
    }
}
