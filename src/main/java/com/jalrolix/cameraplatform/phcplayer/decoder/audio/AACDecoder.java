/*
 * Plays an AAC audio stream on a single worker thread. The worker pulls packets from the player's
 * audio queue, feeds them to a MediaCodec AAC decoder and writes the decoded 16-bit PCM to a
 * streaming AudioTrack. Decoder and track are created lazily when the first packet arrives, from
 * an AudioSpecificConfig built out of the worker's fixed defaults. Each loop pass first drains at
 * most one decoded buffer, then handles one queued packet, reporting loading to the player when
 * the queue is empty and playing when a packet is obtained. start launches the worker; stop clears
 * its running flag and empties the queue, and the worker releases codec and track as it exits.
 */
package com.jalrolix.cameraplatform.phcplayer.decoder.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import com.jalrolix.cameraplatform.phcplayer.decoder.data.DataAudio;
import com.jalrolix.cameraplatform.phcplayer.decoder.data.DataQueueAudio;
import com.jalrolix.cameraplatform.phcplayer.player.VtsPlayer;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public class AACDecoder {

    private static final String LOG_TAG = "AAC DECODER";
    private static final boolean VERBOSE = true;
    private final VtsPlayer vtsPlayer;
    /**
     * Null until start and again after stop; a non-null value means a worker was launched and not
     * yet told to stop.
     */
    private Worker mWorker;

    public AACDecoder(VtsPlayer vtsPlayer) {
        this.vtsPlayer = vtsPlayer;

    }

    /**
     * A worker is created only when none is held, so repeated calls do nothing; after stop, a
     * fresh worker starts with unconfigured codec state.
     */
    public void start() {
        if (mWorker == null) {
            mWorker = new Worker();

            mWorker.setRunning(true);
            mWorker.start();
        }

    }

    /**
     * Does not wait for the worker: it leaves its loop on the next pass and releases codec and
     * track itself. The audio queue is emptied through empty even when no worker exists.
     */
    public void stop() {
        if (mWorker != null) {
            mWorker.setRunning(false);
            mWorker = null;
        }

        vtsPlayer.getDataQueueAudio().empty();
    }

    private class Worker extends Thread {
        /**
         * Cleared by stop from another thread and read on every loop pass and in decodeData, hence
         * atomic.
         */
        private final AtomicBoolean mIsRunning = new AtomicBoolean(false);
        /**
         * Set only after codec and AudioTrack have both started; while false, each dequeued packet
         * triggers a Configure attempt instead of being decoded.
         */
        private final AtomicBoolean mIsConfigured = new AtomicBoolean(false);
        /**
         * These defaults feed both the MediaFormat and the AudioSpecificConfig built in run. AAC
         * sampling frequency index 8 is 16000 Hz, so freqIdx and sampleRate must change together.
         */
        private int sampleRate = 16000;
        private int profile = MediaCodecInfo.CodecProfileLevel.AACObjectLC;
        private int freqIdx = 8;
        private int channel = 2;
        private AudioTrack audioTrack;
        private MediaCodec mCodec;

        /**
         * Output dequeue waits at most 10 ms, so the loop regularly returns to read the queue and
         * check the running flag.
         */
        private final long mTimeoutUs = 10000;

        private void setRunning(boolean run) {
            mIsRunning.set(run);
        }

        /**
         * Returns at once when already configured; any exception leaves the flag false, so the
         * next packet retries the whole setup.
         */
        public void Configure(ByteBuffer config) {
            if (mIsConfigured.get()) {
                return;
            }
            try {
                int channelOut = 2;
                MediaFormat format = MediaFormat.createAudioFormat("audio/mp4a-latm",
                        sampleRate, channelOut);
                format.setByteBuffer("csd-0", config);
                // Bitrate hint of sampleRate * 8, which is 128000 with the 16000 Hz default.
                format.setInteger(MediaFormat.KEY_BIT_RATE, sampleRate * 8);
                format.setInteger("is-adts", 1);
                format.setInteger("aac-profile", MediaCodecInfo.CodecProfileLevel.AACObjectLC);
                mCodec = MediaCodec.createDecoderByType("audio/mp4a-latm");
                mCodec.configure(format, null, null, 0);

                mCodec.start();

                if (VERBOSE) {
                    Log.i(LOG_TAG, "Audio Decoder configured.");
                    Log.i(LOG_TAG, "Audio Decoder initialized.");
                }

                //get audio min data buffer
                int channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
                // Stereo output here and channelOut = 2 above agree with channel = 2 in the
                // AudioSpecificConfig; the track buffer is eight times the platform minimum for
                // this format.
                int mMinBufferSize = AudioTrack.getMinBufferSize(sampleRate,
                        channelConfig,
                        AudioFormat.ENCODING_PCM_16BIT);
                audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                        sampleRate, channelConfig,
                        AudioFormat.ENCODING_PCM_16BIT,
                        mMinBufferSize * 8,
                        AudioTrack.MODE_STREAM);
                Log.i(LOG_TAG, "Audio Track initialized.");

                audioTrack.play();
                mIsConfigured.set(true);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Copies one packet into a codec input buffer; it returns without effect when not
         * configured or when stopping.
         */
        public void decodeData(byte[] data) {
            if (!mIsConfigured.get() || !mIsRunning.get()) {
                return;
            }

            try {
                // A timeout of -1 waits until the codec frees an input buffer, holding up the
                // worker loop meanwhile.
                int inIndex = mCodec.dequeueInputBuffer(-1);
                if (inIndex >= 0) {
                    ByteBuffer buffer = mCodec.getInputBuffer(inIndex);
                    buffer.clear();
                    // put throws if the packet exceeds the buffer's capacity; the exception is
                    // caught and that packet is dropped.
                    buffer.put(data);
                    mCodec.queueInputBuffer(inIndex, 0, data.length, 0, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {

            try {

                while (mIsRunning.get()) {

                    if (mIsConfigured.get()) {
                        //Decode
                        if (mCodec != null) {
                            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

                            int index = 0;
                            try {
                                index = mCodec.dequeueOutputBuffer(info, mTimeoutUs);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Negative results, such as try-again-later or output format changes,
                            // write nothing on this pass.
                            if (index >= 0) {
                                ByteBuffer buffer = mCodec.getOutputBuffer(index);
                                // clear resets position to 0 and limit to capacity, so the copy
                                // reads info.size bytes from the start of the buffer.
                                buffer.clear();
                                byte[] data = new byte[info.size];
                                buffer.get(data);

                                // In stream mode this write blocks until the track has accepted
                                // all bytes, which paces the loop to playback speed.
                                audioTrack.write(data, 0, info.size);

                                mCodec.releaseOutputBuffer(index, false);

                                // An end-of-stream flag ends the loop even while still running;
                                // the finally block then releases codec and track.
                                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                                    break;
                                }
                            }
                        } else {
                            continue;
                        }
                    }

                    DataQueueAudio dataQueueAudio = vtsPlayer.getDataQueueAudio();
                    if (dataQueueAudio != null) {
                        // When the queue is empty, loading is reported and fillAudioBuff(15) is
                        // called on it before the dequeue below.
                        if (dataQueueAudio.size() == 0) {

                            vtsPlayer.onPlayerLoading();
                            dataQueueAudio.fillAudioBuff(15);
                        }
                        DataAudio dataAudio = dataQueueAudio.dequeueAudio();

                        if (dataAudio != null) {
                            if (vtsPlayer != null) {
                                vtsPlayer.onPlayerPlaying();
                            }
                            // A packet taken while unconfigured only triggers Configure; its data
                            // is not passed to the decoder.
                            if (!mIsConfigured.get()) {
                                // AudioSpecificConfig: profile, sampling frequency index, channel configuration
                                byte[] csd = new byte[2];
                                // With profile 2 (AAC LC), freqIdx 8 and channel 2: csd[0] =
                                // (2<<3)|(8>>1) = 16|4 = 0x14 and csd[1] = ((8&1)<<7)|(2<<3) =
                                // 0|16 = 0x10.
                                csd[0] =
                                        (byte) ((profile << 3) | (freqIdx >> 1));
                                csd[1] =
                                        (byte) (((freqIdx & 0x01) << 7) | (channel << 3));

                                Configure(ByteBuffer.wrap(csd));
                            } else {
                                decodeData(dataAudio.getAudioData());
                            }
                        }
                    } else {
                        // No queue available: wait 10 ms before the next pass instead of spinning.
                        try {
                            Thread.sleep(10);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            } finally {

                try {
                    // The codec is stopped before release, then the track; both only when
                    // configuration had completed.
                    if (mIsConfigured.get()) {
                        if (mCodec != null) {
                            Log.i(LOG_TAG, "Trying to Stop & Release Audio Decoder");
                            mCodec.stop();
                            mCodec.release();

                        }

                        if (audioTrack != null) {
                            audioTrack.stop();
                            audioTrack.release();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
