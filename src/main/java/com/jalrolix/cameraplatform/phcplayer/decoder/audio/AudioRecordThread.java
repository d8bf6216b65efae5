/*
 * The constructor creates the AAC encoder, and run opens the microphone, configures and starts the
 * encoder, then loops reading PCM into input buffers and draining encoded output. Each drained
 * frame gets a header from writeAdtsHeader and goes out through the WebSocket. onRecorderStarted
 * fires once capture begins, and onRecorderFailed fires only for an error that occurs while the
 * thread is not interrupted. The microphone and encoder are released on every exit, so an instance
 * runs only once.
 */
package com.jalrolix.cameraplatform.phcplayer.decoder.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

import okhttp3.WebSocket;
import okio.ByteString;

/**
 * Talk-back: records the microphone, encodes AAC-LC and sends each frame, with its ADTS header,
 * as one binary message on the socket until the thread is interrupted.
 */
public class AudioRecordThread implements Runnable {
    private static final String TAG = "AudioRecordThread";
    private static final String MIME = "audio/mp4a-latm";
    private static final int SAMPLE_RATE = 16000;
    /**
     * ADTS sampling frequency index of SAMPLE_RATE.
     */
    private static final int FREQ_INDEX = 8;
    private static final int CHANNELS = 1;
    private static final int BIT_RATE = 32000;
    private static final long TIMEOUT_US = 10000;

    private final WebSocket webSocket;
    private final OnRecorderFailedListener listener;
    private final MediaCodec encoder;

    /**
     * Creating the encoder here makes a device without an AAC encoder fail with IOException at
     * construction, before any thread starts.
     */
    public AudioRecordThread(WebSocket webSocket, OnRecorderFailedListener listener) throws IOException {
        this.webSocket = webSocket;
        this.listener = listener;
        this.encoder = MediaCodec.createEncoderByType(MIME);
    }

    @Override
    public void run() {
        AudioRecord audioRecord = null;
        try {
            // Takes at least 4096 bytes, then doubles it; with a platform minimum of 1280 the
            // buffer is 8192, which also bounds each encoder input.
            int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 4096) * 2;
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            // A failed AudioRecord constructor leaves the object uninitialized instead of
            // throwing, so this check turns that into an exception for the catch below.
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IllegalStateException("microphone unavailable");
            }
            MediaFormat format = MediaFormat.createAudioFormat(MIME, SAMPLE_RATE, CHANNELS);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, bufferSize);
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
            audioRecord.startRecording();
            listener.onRecorderStarted();

            long startNanos = System.nanoTime();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (!Thread.currentThread().isInterrupted()) {
                int inIndex = encoder.dequeueInputBuffer(TIMEOUT_US);
                if (inIndex >= 0) {
                    ByteBuffer input = encoder.getInputBuffer(inIndex);
                    input.clear();
                    // Blocks until PCM fills the buffer up to its remaining capacity; a negative
                    // result is an AudioRecord error code and ends the session.
                    int read = audioRecord.read(input, input.remaining());
                    if (read < 0) {
                        throw new IllegalStateException("microphone read failed: " + read);
                    }
                    // Presentation time is microseconds since capture began: nanoseconds elapsed
                    // divided by 1000.
                    encoder.queueInputBuffer(inIndex, 0, read, (System.nanoTime() - startNanos) / 1000, 0);
                }
                int outIndex;
                // Drains every ready output without waiting; continue skips the format-changed
                // signal and polls again, and any other negative code ends the drain.
                while ((outIndex = encoder.dequeueOutputBuffer(info, 0)) >= 0
                        || outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    if (outIndex < 0) {
                        continue;
                    }
                    // Codec-config buffers hold the AudioSpecificConfig, which the ADTS header
                    // replaces, so they are released but never sent.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                        ByteBuffer output = encoder.getOutputBuffer(outIndex);
                        // Seven header bytes precede the payload, so a 200-byte AAC frame becomes
                        // a 207-byte message whose header records 207.
                        byte[] frame = new byte[info.size + 7];
                        writeAdtsHeader(frame);
                        output.position(info.offset);
                        output.get(frame, 7, info.size);
                        webSocket.send(ByteString.of(frame));
                    }
                    encoder.releaseOutputBuffer(outIndex, false);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "recording failed", e);
            // An interrupt means the caller asked to stop, so only failures during a live session
            // reach the listener.
            if (!Thread.currentThread().isInterrupted()) {
                listener.onRecorderFailed();
            }
        } finally {
            // Both release() calls are valid in any state; AudioRecord's stops the recording first.
            if (audioRecord != null) {
                audioRecord.release();
            }
            encoder.release();
        }
    }

    /**
     * 7-byte ADTS header (no CRC) for an AAC-LC frame filling the whole array.
     */
    private static void writeAdtsHeader(byte[] frame) {
        int length = frame.length;
        // ADTS stores the profile as the object type minus one, so AAC-LC (2) is written as 1.
        int profile = MediaCodecInfo.CodecProfileLevel.AACObjectLC - 1;
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xF1;
        frame[2] = (byte) ((profile << 6) | (FREQ_INDEX << 2) | (CHANNELS >> 2));
        // The 13-bit length spans bytes 3 to 5: for 207, byte 3 gets 207 >> 11 = 0, byte 4 gets
        // 207 >> 3 = 25, and byte 5 gets (7 << 5) | 0x1F = 255.
        frame[3] = (byte) (((CHANNELS & 3) << 6) | (length >> 11));
        frame[4] = (byte) ((length >> 3) & 0xFF);
        frame[5] = (byte) (((length & 7) << 5) | 0x1F);
        frame[6] = (byte) 0xFC;
    }

    public interface OnRecorderFailedListener {
        void onRecorderFailed();

        void onRecorderStarted();
    }
}
