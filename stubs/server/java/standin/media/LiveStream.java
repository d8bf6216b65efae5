// Part of the stand-in for the camera platform's media server (not the real one): one live camera
// websocket (video or audio). On open it sends the clip, looping, at the clip's own pace from a timer of
// its own (never the dispatcher's thread), sends "ping" (the app answers "PONG"), and stops when the
// socket closes or fails, or when MediaRoutes shuts down.
//
// Packet form (one binary websocket message each): a 12-byte RTP-style header, then the payload.
//   byte 0      0x80 (version 2)
//   byte 1      payload type, the whole byte: 1 = H.264 (VideoSocket: 1 = AVC, 2 = HEVC), 3 = AAC;
//               no marker bit, as VideoSocket reads the whole byte
//   bytes 2-3   sequence number, big-endian, +1 a packet
//   bytes 4-7   timestamp, big-endian: 90 kHz for video (one value for all packets of a frame),
//               the sample rate for audio (+1024 a frame)
//   bytes 8-11  SSRC
// Video payload: one NAL unit without start code, or an FU-A fragment (type 28) of a NAL unit longer than
// MAX_PAYLOAD bytes; all packets of one frame are sent together, one frame a tick. Audio payload: one ADTS
// frame (header included), one a tick.
package standin.media;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

final class LiveStream extends WebSocketListener {
    static final int H264 = 1;
    static final int AAC = 3;
    /** Kept small so that the plain-colour clip's larger NAL units (SEI, IDR slice) go as FU-A fragments. */
    static final int MAX_PAYLOAD = 160;
    private static final int FU_A = 28;
    private static final long PING_MS = 5000;

    private final MediaRoutes routes;
    private final String cameraId;
    private final int payloadType;
    private final List<List<byte[]>> ticks;
    private final long periodMs;
    private final int timestampStep;
    private final int ssrc;
    private ScheduledExecutorService timer;
    private WebSocket socket;
    private long tick;
    private int sequence;

    LiveStream(MediaRoutes routes, String cameraId, int payloadType, List<List<byte[]>> ticks, long periodMs, int timestampStep) {
        this.routes = routes;
        this.cameraId = cameraId;
        this.payloadType = payloadType;
        this.ticks = ticks;
        this.periodMs = periodMs;
        this.timestampStep = timestampStep;
        this.ssrc = cameraId.hashCode();
    }

    @Override
    public synchronized void onOpen(WebSocket webSocket, Response response) {
        socket = webSocket;
        routes.started(this);
        timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "standin-live-" + cameraId);
            t.setDaemon(true);
            return t;
        });
        timer.scheduleAtFixedRate(this::sendTick, 0, periodMs, TimeUnit.MILLISECONDS);
        if (payloadType == H264) {
            timer.scheduleAtFixedRate(() -> webSocket.send("ping"), 0, PING_MS, TimeUnit.MILLISECONDS);
        }
    }

    private synchronized void sendTick() {
        if (timer == null || routes.isHeld(cameraId)) {
            return;
        }
        long timestamp = tick * timestampStep;
        for (byte[] payload : ticks.get((int) (tick % ticks.size()))) {
            byte[] packet = new byte[12 + payload.length];
            packet[0] = (byte) 0x80;
            packet[1] = (byte) payloadType;
            packet[2] = (byte) (sequence >> 8);
            packet[3] = (byte) sequence;
            for (int i = 0; i < 4; i++) {
                packet[4 + i] = (byte) (timestamp >> (24 - 8 * i));
                packet[8 + i] = (byte) (ssrc >> (24 - 8 * i));
            }
            System.arraycopy(payload, 0, packet, 12, payload.length);
            sequence = (sequence + 1) & 0xFFFF;
            if (!socket.send(ByteString.of(packet))) {
                stop();
                return;
            }
        }
        tick++;
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        if (text.equalsIgnoreCase("pong")) {
            routes.pongs.incrementAndGet();
        } else if (text.equalsIgnoreCase("ping")) {
            webSocket.send("PONG");
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        webSocket.close(1000, null);
        stop();
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        stop();
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        stop();
    }

    synchronized void stop() {
        if (timer != null) {
            timer.shutdownNow();
            timer = null;
            routes.ended(this);
        }
    }

    /** The Annex-B stream as frames (access units), each the list of its packet payloads. */
    static List<List<byte[]>> h264Frames(byte[] annexB) {
        List<List<byte[]>> frames = new ArrayList<>();
        List<byte[]> frame = new ArrayList<>();
        boolean frameHasSlice = false;
        for (byte[] nal : nalUnits(annexB)) {
            int type = nal[0] & 0x1F;
            boolean slice = type >= 1 && type <= 5;
            // A slice, SEI, SPS, PPS or access unit delimiter after this frame's slice opens the next frame.
            if (frameHasSlice && (slice || (type >= 6 && type <= 9))) {
                frames.add(frame);
                frame = new ArrayList<>();
                frameHasSlice = false;
            }
            frameHasSlice |= slice;
            if (nal.length <= MAX_PAYLOAD) {
                frame.add(nal);
                continue;
            }
            for (int off = 1; off < nal.length; off += MAX_PAYLOAD - 2) {
                int end = Math.min(nal.length, off + MAX_PAYLOAD - 2);
                byte[] fu = new byte[2 + end - off];
                fu[0] = (byte) ((nal[0] & 0xE0) | FU_A);
                fu[1] = (byte) ((off == 1 ? 0x80 : 0) | (end == nal.length ? 0x40 : 0) | type);
                System.arraycopy(nal, off, fu, 2, end - off);
                frame.add(fu);
            }
        }
        if (!frame.isEmpty()) {
            frames.add(frame);
        }
        return frames;
    }

    private static List<byte[]> nalUnits(byte[] s) {
        List<byte[]> nals = new ArrayList<>();
        int start = -1;
        for (int i = 0; i + 2 < s.length; i++) {
            if (s[i] == 0 && s[i + 1] == 0 && s[i + 2] == 1) {
                if (start >= 0) {
                    nals.add(Arrays.copyOfRange(s, start, i > 0 && s[i - 1] == 0 ? i - 1 : i));
                }
                start = i + 3;
                i += 2;
            }
        }
        if (start >= 0 && start < s.length) {
            nals.add(Arrays.copyOfRange(s, start, s.length));
        }
        return nals;
    }

    /** The ADTS stream as ticks of one frame each. */
    static List<List<byte[]>> adtsFrames(byte[] s) {
        List<List<byte[]>> frames = new ArrayList<>();
        for (int off = 0; off + 7 <= s.length; ) {
            int length = ((s[off + 3] & 0x03) << 11) | ((s[off + 4] & 0xFF) << 3) | ((s[off + 5] & 0xE0) >> 5);
            frames.add(Arrays.asList(Arrays.copyOfRange(s, off, off + length)));
            off += length;
        }
        return frames;
    }
}
