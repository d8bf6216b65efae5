/*
 * Stand-in for RtspCamera1 (com.pedro.rtplibrary.rtsp, RTSP publisher library), written for this
 * app from its callers: only the members the app calls. The phone camera and microphone are
 * devices, so preview, zoom, focus, camera switch and audio on/off only keep their state, and the
 * video source is a plain generated grey H.264 picture (an intra frame every key-frame interval,
 * skipped frames between). The RTSP side is a real client over TCP: OPTIONS, ANNOUNCE (SDP for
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
    private boolean audioMuted;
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

    public void switchCamera() throws CameraOpenException {
        frontCamera = !frontCamera;
    }

    public void setPreviewOrientation(int orientation) {
        previewOrientation = orientation;
    }

    public void enableAudio() {
        audioMuted = false;
    }

    public void disableAudio() {
        audioMuted = true;
    }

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
            H264 video = new H264(width, height);

            Response response = exchange(in, out, "OPTIONS", target, null, auth, null);
            if (response.status == 200) {
                response = exchange(in, out, "ANNOUNCE", target, null, auth, sdp(host, video));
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
            sendVideo(current, out, video);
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

    private void sendVideo(int current, OutputStream out, H264 video) throws IOException {
        int ssrc = new Random().nextInt();
        int sequence = 0;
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
            byte[][] nals = frame % gop == 0
                    ? new byte[][]{video.sps, video.pps, video.idr()}
                    : new byte[][]{video.skipped()};
            for (int i = 0; i < nals.length; i++) {
                for (byte[] payload : fragments(nals[i])) {
                    boolean marker = i == nals.length - 1 && isLastFragment(nals[i], payload);
                    byte[] packet = rtp(0, 96, marker, sequence++, timestamp, ssrc, payload);
                    synchronized (out) {
                        out.write(packet);
                    }
                    bytesInSecond += packet.length;
                }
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

    private String sdp(String host, H264 video) {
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
                .append("a=fmtp:96 packetization-mode=1;profile-level-id=")
                .append(String.format(Locale.US, "%02X%02X%02X", video.sps[1], video.sps[2], video.sps[3]))
                .append(";sprop-parameter-sets=")
                .append(Base64.encodeToString(video.sps, Base64.NO_WRAP)).append(',')
                .append(Base64.encodeToString(video.pps, Base64.NO_WRAP)).append("\r\n")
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
     * The generated camera picture: a baseline H.264 stream of a uniform grey frame. The intra
     * frame codes every macroblock as Intra 16x16 DC prediction with no residual, which predicts
     * mid grey; the frames between skip every macroblock.
     */
    private static final class H264 {
        final byte[] sps;
        final byte[] pps;
        private final int macroblocks;
        private int idrId;
        private int frameNum;

        H264(int width, int height) {
            int mbWidth = (width + 15) / 16;
            int mbHeight = (height + 15) / 16;
            macroblocks = mbWidth * mbHeight;

            Bits s = new Bits();
            s.u(8, 66);             // profile_idc: baseline
            s.u(8, 0xC0);           // constraint_set0/1 flags
            s.u(8, 40);             // level_idc 4.0
            s.ue(0);                // seq_parameter_set_id
            s.ue(0);                // log2_max_frame_num_minus4
            s.ue(2);                // pic_order_cnt_type
            s.ue(1);                // max_num_ref_frames
            s.u(1, 0);              // gaps_in_frame_num_value_allowed_flag
            s.ue(mbWidth - 1);
            s.ue(mbHeight - 1);
            s.u(1, 1);              // frame_mbs_only_flag
            s.u(1, 1);              // direct_8x8_inference_flag
            int cropRight = mbWidth * 16 - width;
            int cropBottom = mbHeight * 16 - height;
            boolean crop = cropRight != 0 || cropBottom != 0;
            s.u(1, crop ? 1 : 0);
            if (crop) {
                s.ue(0);
                s.ue(cropRight / 2);
                s.ue(0);
                s.ue(cropBottom / 2);
            }
            s.u(1, 0);              // vui_parameters_present_flag
            sps = s.nal(0x67);

            Bits p = new Bits();
            p.ue(0);                // pic_parameter_set_id
            p.ue(0);                // seq_parameter_set_id
            p.u(1, 0);              // entropy_coding_mode_flag: CAVLC
            p.u(1, 0);              // bottom_field_pic_order_in_frame_present_flag
            p.ue(0);                // num_slice_groups_minus1
            p.ue(0);                // num_ref_idx_l0_default_active_minus1
            p.ue(0);                // num_ref_idx_l1_default_active_minus1
            p.u(1, 0);              // weighted_pred_flag
            p.u(2, 0);              // weighted_bipred_idc
            p.se(0);                // pic_init_qp_minus26
            p.se(0);                // pic_init_qs_minus26
            p.se(0);                // chroma_qp_index_offset
            p.u(1, 0);              // deblocking_filter_control_present_flag
            p.u(1, 0);              // constrained_intra_pred_flag
            p.u(1, 0);              // redundant_pic_cnt_present_flag
            pps = p.nal(0x68);
        }

        byte[] idr() {
            frameNum = 0;
            Bits b = new Bits();
            b.ue(0);                // first_mb_in_slice
            b.ue(7);                // slice_type: I
            b.ue(0);                // pic_parameter_set_id
            b.u(4, frameNum);
            b.ue(idrId);
            idrId = (idrId + 1) & 0xFFFF;
            b.u(1, 0);              // no_output_of_prior_pics_flag
            b.u(1, 0);              // long_term_reference_flag
            b.se(0);                // slice_qp_delta
            for (int i = 0; i < macroblocks; i++) {
                b.ue(3);            // mb_type I_16x16_2_0_0: DC prediction, no coded blocks
                b.ue(0);            // intra_chroma_pred_mode: DC
                b.se(0);            // mb_qp_delta
                b.u(1, 1);          // coeff_token of the luma DC block: no coefficients
            }
            return b.nal(0x65);
        }

        byte[] skipped() {
            frameNum = (frameNum + 1) & 0xF;
            Bits b = new Bits();
            b.ue(0);                // first_mb_in_slice
            b.ue(5);                // slice_type: P
            b.ue(0);                // pic_parameter_set_id
            b.u(4, frameNum);
            b.u(1, 0);              // num_ref_idx_active_override_flag
            b.u(1, 0);              // ref_pic_list_modification_flag_l0
            b.u(1, 0);              // adaptive_ref_pic_marking_mode_flag
            b.se(0);                // slice_qp_delta
            b.ue(macroblocks);      // mb_skip_run: every macroblock
            return b.nal(0x41);
        }
    }

    /** Bit writer for H.264 syntax elements. */
    private static final class Bits {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private int current;
        private int count;

        void u(int bits, long value) {
            for (int i = bits - 1; i >= 0; i--) {
                current = (current << 1) | (int) ((value >> i) & 1);
                if (++count == 8) {
                    bytes.write(current);
                    current = 0;
                    count = 0;
                }
            }
        }

        void ue(long value) {
            long code = value + 1;
            int length = 64 - Long.numberOfLeadingZeros(code);
            u(length - 1, 0);
            u(length, code);
        }

        void se(long value) {
            ue(value <= 0 ? -2 * value : 2 * value - 1);
        }

        /** The NAL unit: header byte, then the RBSP with trailing bits and emulation prevention. */
        byte[] nal(int header) {
            u(1, 1);
            while (count != 0) {
                u(1, 0);
            }
            byte[] rbsp = bytes.toByteArray();
            ByteArrayOutputStream nal = new ByteArrayOutputStream(rbsp.length + 8);
            nal.write(header);
            int zeros = 0;
            for (byte value : rbsp) {
                if (zeros == 2 && (value & 0xFF) <= 3) {
                    nal.write(3);
                    zeros = 0;
                }
                nal.write(value);
                zeros = value == 0 ? zeros + 1 : 0;
            }
            return nal.toByteArray();
        }
    }
}
