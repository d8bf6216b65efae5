/*
 * Stand-in for RtspCamera1 (com.pedro.rtplibrary.rtsp, RTSP publisher library), written for this
 * app from its callers: only the members the app calls. The phone camera and microphone are
 * devices, so preview, zoom, focus and camera switch only keep their state, the video source is a
 * plain stand-in frame (filler NAL units, a key frame every key-frame interval) and the microphone,
 * once audio is prepared, gives one AAC frame of filler bytes with each video frame, none while
 * audio is disabled.
 * The RTSP side is a real client over TCP: OPTIONS, ANNOUNCE (SDP for
 * H.264 and, when prepared, AAC, each with the bandwidth it was prepared with), SETUP
 * (interleaved), RECORD with Basic authorization, then the frames as interleaved RTP packets, and
 * TEARDOWN on stop. Results reach the ConnectCheckerRtsp.
 */
package com.pedro.rtplibrary.rtsp;

import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.pedro.encoder.input.audio.MicrophoneMode;
import com.pedro.encoder.input.video.CameraOpenException;
import com.pedro.rtsp.utils.ConnectCheckerRtsp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RtspCamera1 {

    private static final Pattern URL = Pattern.compile("^rtsp://([^/:]+)(?::(\\d+))?(/.*)?$");
    private static final int TIMEOUT_MS = 5000;
    private static final int MAX_PAYLOAD = 1400;
    private static final int[] AAC_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
    private static final int MAX_ZOOM = 10;

    private final SurfaceView surfaceView;
    private final ConnectCheckerRtsp connectChecker;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    // device state
    private MicrophoneMode microphoneMode;
    private boolean previewing;
    private boolean frontCamera;
    private int previewOrientation = 90;
    private volatile boolean audioMuted;
    private int zoom;
    private float lastPinchDistance = -1;
    private float focusX = 0.5f;
    private float focusY = 0.5f;

    // encoder settings
    private boolean videoPrepared;
    private int width;
    private int height;
    private int fps;
    private int iFrameInterval;
    private int videoBitrate;
    private boolean audioPrepared;
    private int audioBitrate;
    private int sampleRate;
    private boolean stereo;

    // connection
    private String user;
    private String password;
    private int reTries;
    private int retriesLeft;
    private String url;
    private volatile boolean streaming;
    private int generation;
    private Socket socket;
    private String session;
    private int cseq;

    public RtspCamera1(SurfaceView surfaceView, ConnectCheckerRtsp connectChecker) {
        this.surfaceView = surfaceView;
        this.connectChecker = connectChecker;
    }

    /**
     * The mode is stored but never read again in this stub, so it changes nothing; in the library
     * it selects how the microphone is read.
     */
    public void setMicrophoneMode(MicrophoneMode microphoneMode) {
        this.microphoneMode = microphoneMode;
    }

    public void setReTries(int reTries) {
        this.reTries = reTries;
        this.retriesLeft = reTries;
    }

    public void setAuthorization(String user, String password) {
        this.user = user;
        this.password = password;
    }

    /**
     * The rotation argument is accepted but never used in this stub, and no camera or encoder is
     * opened, so only a bad size, frame rate or key-frame interval makes this return false; in the
     * library, rotation sets the encoder orientation.
     */
    public boolean prepareVideo(int width, int height, int fps, int bitrate, int iFrameInterval, int rotation) {
        if (width <= 0 || height <= 0 || fps <= 0 || iFrameInterval < 0) {
            return false;
        }
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.iFrameInterval = iFrameInterval;
        this.videoBitrate = bitrate;
        videoPrepared = true;
        return true;
    }

    public boolean prepareAudio(int bitrate, int sampleRate, boolean isStereo) {
        if (aacRateIndex(sampleRate) < 0) {
            return false;
        }
        this.audioBitrate = bitrate;
        this.sampleRate = sampleRate;
        this.stereo = isStereo;
        audioPrepared = true;
        return true;
    }

    public boolean isStreaming() {
        return streaming;
    }

    public void startStream(String url) {
        synchronized (this) {
            this.url = url;
            streaming = true;
        }
        connect(url);
    }

    /** Schedules another connection after delay while retries are left; false once they are used up. */
    public boolean reTry(long delay, String reason, String backupUrl) {
        // The reason is never read in this stub, so any failure, a malformed endpoint included, is
        // retried while retries are left; the library checks the reason before it schedules a
        // retry.
        final int current;
        synchronized (this) {
            if (retriesLeft <= 0) {
                return false;
            }
            retriesLeft--;
            current = generation;
        }
        final String target = backupUrl != null ? backupUrl : url;
        mainHandler.postDelayed(() -> {
            synchronized (RtspCamera1.this) {
                if (!streaming || current != generation) {
                    return;
                }
                url = target;
            }
            connect(target);
        }, delay);
        return true;
    }

    public void stopStream() {
        final Socket closing;
        final String closingSession;
        final String closingUrl;
        synchronized (this) {
            streaming = false;
            generation++;
            closing = socket;
            closingSession = session;
            closingUrl = url;
            socket = null;
            session = null;
            retriesLeft = reTries;
        }
        if (closing == null) {
            return;
        }
        new Thread(() -> {
            try {
                if (closingSession != null) {
                    OutputStream out = closing.getOutputStream();
                    synchronized (out) {
                        out.write(request("TEARDOWN", closingUrl, closingSession, null, null).getBytes(StandardCharsets.UTF_8));
                        out.flush();
                    }
                }
            } catch (IOException ignored) {
                // the server may already be gone
            } finally {
                closeQuietly(closing);
                connectChecker.onDisconnectRtsp();
            }
        }, "rtsp-teardown").start();
    }

    // device stand-ins

    public void startPreview() {
        // No camera is opened here: the surface is painted gray once, and previewing is only a
        // flag. The library starts the camera preview on this surface.
        previewing = true;
        SurfaceHolder holder = surfaceView.getHolder();
        Canvas canvas = holder.lockCanvas();
        if (canvas != null) {
            canvas.drawColor(Color.GRAY);
            holder.unlockCanvasAndPost(canvas);
        }
    }

    public void stopPreview() {
        previewing = false;
    }

    /** No recording to a file is made, so there is none to stop. */
    public void stopRecord() {
    }

    /**
     * This stub only flips a flag, so it never throws; the library reopens the other camera and
     * throws CameraOpenException when that fails.
     */
    public void switchCamera() throws CameraOpenException {
        frontCamera = !frontCamera;
    }

    /**
     * The value is only stored in this stub; the library applies it to the camera preview.
     */
    public void setPreviewOrientation(int orientation) {
        previewOrientation = orientation;
    }

    public void enableAudio() {
        audioMuted = false;
    }

    public void disableAudio() {
        audioMuted = true;
    }

    /**
     * In this stub, each pinch event that widens or narrows the fingers steps a stored level by
     * exactly one within 0 to MAX_ZOOM, and no camera is zoomed; the library sets the camera's
     * zoom from the pinch. For example, from level 3, a wider pinch gives 4.
     */
    public void setZoom(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            lastPinchDistance = -1;
            return;
        }
        float distance = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
        if (lastPinchDistance >= 0 && distance != lastPinchDistance) {
            zoom = Math.max(0, Math.min(MAX_ZOOM, zoom + (distance > lastPinchDistance ? 1 : -1)));
        }
        lastPinchDistance = distance;
    }

    /**
     * This stub only stores the tap as a fraction of the view, for example 0.5 and 0.25 for a tap
     * at (540, 480) in a 1080 by 1920 view, and nothing is focused; the library focuses the camera
     * at that point.
     */
    public void tapToFocus(View view, MotionEvent event) {
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            focusX = event.getX() / view.getWidth();
            focusY = event.getY() / view.getHeight();
        }
    }

    // RTSP client

    private void connect(final String target) {
        final int current;
        synchronized (this) {
            current = generation;
        }
        connectChecker.onConnectionStartedRtsp(target);
        new Thread(() -> run(current, target), "rtsp-client").start();
    }

    private void run(int current, String target) {
        Matcher matcher = URL.matcher(target == null ? "" : target);
        if (!matcher.matches()) {
            fail(current, null, "Endpoint malformed, expected rtsp://host:port/path");
            return;
        }
        String host = matcher.group(1);
        int port = matcher.group(2) == null ? 554 : Integer.parseInt(matcher.group(2));
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(host, port), TIMEOUT_MS);
            s.setSoTimeout(TIMEOUT_MS);
            synchronized (this) {
                if (!streaming || current != generation) {
                    closeQuietly(s);
                    return;
                }
                socket = s;
                session = null;
                cseq = 0;
            }
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            String auth = user != null && password != null
                    ? "Basic " + Base64.encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)
                    : null;

            Response response = exchange(in, out, "OPTIONS", target, null, auth, null);
            if (response.status == 200) {
                response = exchange(in, out, "ANNOUNCE", target, null, auth, sdp(host));
            }
            if (response.status == 200) {
                response = exchange(in, out, "SETUP", target + "/trackID=0", null, auth, null);
                setSession(response);
            }
            if (response.status == 200 && audioPrepared) {
                response = exchange(in, out, "SETUP", target + "/trackID=1", currentSession(), auth, null);
            }
            if (response.status == 200) {
                response = exchange(in, out, "RECORD", target, currentSession(), auth, null);
            }
            if (response.status == 401) {
                boolean live;
                synchronized (this) {
                    live = streaming && current == generation;
                    if (live) {
                        streaming = false;
                        generation++;
                        socket = null;
                        session = null;
                    }
                }
                closeQuietly(s);
                if (live) {
                    connectChecker.onAuthErrorRtsp();
                }
                return;
            }
            if (response.status != 200) {
                fail(current, s, "Error configure stream, " + response.statusLine);
                return;
            }
            synchronized (this) {
                retriesLeft = reTries;
            }
            if (auth != null) {
                connectChecker.onAuthSuccessRtsp();
            }
            connectChecker.onConnectionSuccessRtsp();
            s.setSoTimeout(0);
            startDrain(current, s, in);
            sendVideo(current, out);
        } catch (IOException | RuntimeException e) {
            fail(current, s, e.getMessage() == null ? e.toString() : e.getMessage());
        }
    }

    private synchronized void setSession(Response response) {
        String value = response.headers.get("session");
        session = value == null ? null : value.split(";")[0].trim();
    }

    private synchronized String currentSession() {
        return session;
    }

    /** Ends this connection attempt once; its loops and later failures of it then stay quiet. */
    private void fail(int current, Socket s, String reason) {
        synchronized (this) {
            if (!streaming || current != generation) {
                closeQuietly(s);
                return;
            }
            generation++;
            socket = null;
            session = null;
        }
        closeQuietly(s);
        connectChecker.onConnectionFailedRtsp(reason);
    }

    /** Reads and drops what the server sends during the stream; its close ends the stream. */
    private void startDrain(final int current, final Socket s, final InputStream in) {
        new Thread(() -> {
            byte[] buffer = new byte[4096];
            try {
                while (in.read(buffer) >= 0) {
                    // interleaved RTCP reports and replies are not used
                }
            } catch (IOException ignored) {
                // closed below
            }
            fail(current, s, "Connection closed by server");
        }, "rtsp-drain").start();
    }

    private void sendVideo(int current, OutputStream out) throws IOException {
        int ssrc = new Random().nextInt();
        int sequence = 0;
        int audioSequence = 0;
        int gop = Math.max(1, iFrameInterval * fps);
        long frameMs = 1000L / fps;
        long started = System.currentTimeMillis();
        long bytesInSecond = 0;
        long secondStart = started;
        for (long frame = 0; ; frame++) {
            synchronized (this) {
                if (!streaming || current != generation) {
                    return;
                }
            }
            long timestamp = frame * 90000L / fps;
            byte[] nal = frame(frame % gop == 0);
            for (byte[] payload : fragments(nal)) {
                byte[] packet = rtp(0, 96, isLastFragment(nal, payload), sequence++, timestamp, ssrc, payload);
                synchronized (out) {
                    out.write(packet);
                }
                bytesInSecond += packet.length;
            }
            if (audioPrepared && !audioMuted) {
                // RFC 3640 AAC-hbr: 16 bits of AU-header lengths, then one AU header (13-bit size, 3-bit index)
                byte[] au = new byte[4 + audioBitrate / 8 / fps];
                au[1] = 16;
                au[2] = (byte) ((au.length - 4) >> 5);
                au[3] = (byte) ((au.length - 4) << 3);
                byte[] packet = rtp(2, 97, true, audioSequence++, frame * sampleRate / fps, ssrc, au);
                synchronized (out) {
                    out.write(packet);
                }
                bytesInSecond += packet.length;
            }
            synchronized (out) {
                out.flush();
            }
            long now = System.currentTimeMillis();
            if (now - secondStart >= 1000) {
                connectChecker.onNewBitrateRtsp(bytesInSecond * 8 * 1000 / (now - secondStart));
                bytesInSecond = 0;
                secondStart = now;
            }
            long wait = started + (frame + 1) * frameMs - now;
            if (wait > 0) {
                try {
                    Thread.sleep(wait);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /** RFC 6184: a NAL unit that fits goes whole, a larger one as FU-A fragments. */
    private static byte[][] fragments(byte[] nal) {
        if (nal.length <= MAX_PAYLOAD) {
            return new byte[][]{nal};
        }
        int body = nal.length - 1;
        int count = (body + MAX_PAYLOAD - 3) / (MAX_PAYLOAD - 2);
        byte[][] result = new byte[count][];
        int offset = 1;
        for (int i = 0; i < count; i++) {
            int length = Math.min(MAX_PAYLOAD - 2, nal.length - offset);
            byte[] fu = new byte[length + 2];
            fu[0] = (byte) ((nal[0] & 0xE0) | 28);
            fu[1] = (byte) ((nal[0] & 0x1F) | (i == 0 ? 0x80 : 0) | (i == count - 1 ? 0x40 : 0));
            System.arraycopy(nal, offset, fu, 2, length);
            offset += length;
            result[i] = fu;
        }
        return result;
    }

    private static boolean isLastFragment(byte[] nal, byte[] payload) {
        return payload == nal || (payload[1] & 0x40) != 0;
    }

    /** An RTP packet framed for the interleaved channel. */
    private static byte[] rtp(int channel, int payloadType, boolean marker, int sequence, long timestamp, int ssrc, byte[] payload) {
        int length = 12 + payload.length;
        byte[] packet = new byte[4 + length];
        packet[0] = '$';
        packet[1] = (byte) channel;
        packet[2] = (byte) (length >> 8);
        packet[3] = (byte) length;
        packet[4] = (byte) 0x80;
        packet[5] = (byte) ((marker ? 0x80 : 0) | payloadType);
        packet[6] = (byte) (sequence >> 8);
        packet[7] = (byte) sequence;
        packet[8] = (byte) (timestamp >> 24);
        packet[9] = (byte) (timestamp >> 16);
        packet[10] = (byte) (timestamp >> 8);
        packet[11] = (byte) timestamp;
        packet[12] = (byte) (ssrc >> 24);
        packet[13] = (byte) (ssrc >> 16);
        packet[14] = (byte) (ssrc >> 8);
        packet[15] = (byte) ssrc;
        System.arraycopy(payload, 0, packet, 16, payload.length);
        return packet;
    }

    private String sdp(String host) {
        StringBuilder sdp = new StringBuilder();
        sdp.append("v=0\r\n")
                .append("o=- 0 0 IN IP4 ").append(host).append("\r\n")
                .append("s=Unnamed\r\n")
                .append("c=IN IP4 ").append(host).append("\r\n")
                .append("t=0 0\r\n")
                .append("a=control:*\r\n")
                .append("m=video 0 RTP/AVP 96\r\n")
                .append("b=AS:").append(videoBitrate / 1000).append("\r\n")
                .append("a=rtpmap:96 H264/90000\r\n")
                .append("a=fmtp:96 packetization-mode=1;profile-level-id=42C028\r\n")
                .append("a=control:trackID=0\r\n");
        if (audioPrepared) {
            int channels = stereo ? 2 : 1;
            // AudioSpecificConfig: AAC LC (2), sampling frequency index, channel configuration
            int config = (2 << 11) | (aacRateIndex(sampleRate) << 7) | (channels << 3);
            sdp.append("m=audio 0 RTP/AVP 97\r\n")
                    .append("b=AS:").append(audioBitrate / 1000).append("\r\n")
                    .append("a=rtpmap:97 MPEG4-GENERIC/").append(sampleRate).append('/').append(channels).append("\r\n")
                    .append("a=fmtp:97 streamtype=5;profile-level-id=15;mode=AAC-hbr;config=")
                    .append(String.format(Locale.US, "%04X", config))
                    .append(";sizeLength=13;indexLength=3;indexDeltaLength=3\r\n")
                    .append("a=control:trackID=1\r\n");
        }
        return sdp.toString();
    }

    private static int aacRateIndex(int sampleRate) {
        for (int i = 0; i < AAC_RATES.length; i++) {
            if (AAC_RATES[i] == sampleRate) {
                return i;
            }
        }
        return -1;
    }

    private static final class Response {
        int status;
        String statusLine;
        final Map<String, String> headers = new HashMap<>();
    }

    private Response exchange(InputStream in, OutputStream out, String method, String target, String sessionId,
            String auth, String body) throws IOException {
        String transport = null;
        if ("SETUP".equals(method)) {
            int channel = target.endsWith("trackID=1") ? 2 : 0;
            transport = "RTP/AVP/TCP;unicast;interleaved=" + channel + "-" + (channel + 1) + ";mode=record";
        }
        StringBuilder headers = new StringBuilder();
        if (auth != null) {
            headers.append("Authorization: ").append(auth).append("\r\n");
        }
        if (transport != null) {
            headers.append("Transport: ").append(transport).append("\r\n");
        }
        if ("RECORD".equals(method)) {
            headers.append("Range: npt=0.000-\r\n");
        }
        String text = request(method, target, sessionId, headers.toString(), body);
        synchronized (out) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
        Response response = new Response();
        response.statusLine = readLine(in);
        String[] parts = response.statusLine.split(" ");
        if (parts.length < 2 || !parts[0].startsWith("RTSP/")) {
            throw new IOException("Bad RTSP response: " + response.statusLine);
        }
        response.status = Integer.parseInt(parts[1]);
        for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                response.headers.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
            }
        }
        String length = response.headers.get("content-length");
        for (long skip = length == null ? 0 : Long.parseLong(length); skip > 0; skip--) {
            if (in.read() < 0) {
                throw new IOException("Connection closed by server");
            }
        }
        return response;
    }

    private synchronized String request(String method, String target, String sessionId, String headers, String body) {
        StringBuilder request = new StringBuilder();
        request.append(method).append(' ').append(target).append(" RTSP/1.0\r\n")
                .append("CSeq: ").append(++cseq).append("\r\n")
                .append("User-Agent: RtspCamera1\r\n");
        if (sessionId != null) {
            request.append("Session: ").append(sessionId).append("\r\n");
        }
        if (headers != null) {
            request.append(headers);
        }
        if (body != null) {
            request.append("Content-Type: application/sdp\r\n")
                    .append("Content-Length: ").append(body.getBytes(StandardCharsets.UTF_8).length).append("\r\n\r\n")
                    .append(body);
        } else {
            request.append("\r\n");
        }
        return request.toString();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                throw new IOException("Connection closed by server");
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void closeQuietly(Socket s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
                // nothing left to close
            }
        }
    }

    /**
     * The phone camera and its encoder are a device: a plain stand-in that gives one NAL unit a
     * frame, an IDR slice at each key frame and a P slice between, of filler bytes.
     */
    private static byte[] frame(boolean key) {
        byte[] nal = new byte[key ? 2000 : 200];
        nal[0] = (byte) (key ? 0x65 : 0x41);
        return nal;
    }
}
