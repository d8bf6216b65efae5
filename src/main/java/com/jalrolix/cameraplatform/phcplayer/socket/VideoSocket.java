/*
 * Streams video frames from a WebSocket into a VtsPlayer's RTP queue and reconnects when frames
 * stop or the link fails. setupSocket stores the URL, and startSocket must follow it: it starts a
 * background handler thread, opens the socket and arms a watchdog. The listener reads the second
 * byte of each binary frame, uses the first frame to choose which player to release, then enqueues
 * type 1 and type 2 frames with a running index and rearms the watchdog after each one. The
 * watchdog, the listener's failure and closing callbacks and an "invalid session" text all lead to
 * reconnectSocket, which drops the socket and reconnects 300 ms later with a changed URL.
 * stopSocket turns every one of these paths into a no-op.
 */
package com.jalrolix.cameraplatform.phcplayer.socket;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.jalrolix.cameraplatform.phcplayer.decoder.data.DataStruct;
import com.jalrolix.cameraplatform.phcplayer.player.VtsPlayer;

import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class VideoSocket {
    private static final String TAG = VideoSocket.class.getCanonicalName();
    public Handler socketHandler;
    private OkHttpClient httpClient;
    private WebSocket webSocket;
    private static final int NORMAL_CLOSURE_STATUS = 1000;
    private HandlerThread socketHandlerThread;
    /**
     * Static sequence number passed to the queue with each enqueued frame, shared by all
     * instances; each constructor resets it to 0.
     */
    private static long linkIndex = 0;
    private VtsPlayer vtsPlayer;
    private String sourceUrl = "";
    private boolean evenReconnect = true;
    /**
     * Watchdog delays in ms: 300 after each connect while waiting for the first frame, then 2000
     * after every enqueued frame; rtpEnqueueTimeout holds the delay armed last.
     */
    private static final int firstRtpEnqueueTimeout = 300;
    private static final int runningRtpEnqueueTimeout = 2000;
    public int rtpEnqueueTimeout;
    private static int reconnectCount;
    /**
     * Watchdog posted on socketHandler; it only runs if no frame cancelled it within the armed
     * delay, and then reconnects unless stopped.
     */
    public Runnable monitorRtpEnqueue = () -> {
        try {
            if (this.socket_state != SOCKET_STATE.SOCKET_STOPPED) {
                reconnectSocket();
            }
        } catch (Exception e) {
            Log.e("TAG", e.getMessage());
        }
    };

    public VideoSocket(VtsPlayer player) {
        try {
            System.setProperty("javax.net.debug", "ssl,handshake");
            this.vtsPlayer = player;
            // Read timeout 0 means OkHttp never times out a quiet read, so a stalled stream is
            // detected by the watchdog and the 15 s pings instead.
            OkHttpClient.Builder builder = new OkHttpClient()
                    .newBuilder()
                    .pingInterval(15, TimeUnit.SECONDS)
                    .readTimeout(0, TimeUnit.MILLISECONDS)
                    .retryOnConnectionFailure(true);
            httpClient = builder.build();
            // Only created here; startSocket starts it, and a HandlerThread can be started only
            // once.
            socketHandlerThread = new HandlerThread("SocketHandler");
            socket_state = SOCKET_STATE.SOCKET_INVALID;
            linkIndex = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Message codes handled by SocketHandler; MSG_SETUP_SOCKET has no case there and would be
     * ignored.
     */
    public class RTCSocketNewMessage {
        static final int MSG_SETUP_SOCKET = 0;
        static final int MSG_START_SOCKET = 1;
        static final int MSG_RECONNECT_SOCKET = 2;

        static final int MSG_STOP_SOCKET = 3;
        static final int MSG_SOCKET_CONNECTED = 4;
    }


    /**
     * INVALID after construction, STARTED by startSocket, RECONNECTING while a delayed connect is
     * pending, CONNECTED once the first frame of type 1 or 2 arrives, STOPPED for good.
     */
    private enum SOCKET_STATE {
        SOCKET_INVALID,
        SOCKET_STARTED,
        SOCKET_RECONNECTING,
        SOCKET_CONNECTED,
        SOCKET_STOPPED

    }

    public SOCKET_STATE socket_state;

    public void setupSocket(String sourceUrlSocket) {
        this.sourceUrl = sourceUrlSocket;
    }

    /**
     * The thread is started before SocketHandler is built so getLooper returns a running looper;
     * connectSocket runs while the state is still INVALID, which passes its check, and the state
     * becomes STARTED only afterwards.
     */
    public void startSocket() {
        try {
            if (socket_state != SOCKET_STATE.SOCKET_STARTED) {
                httpClient.dispatcher().setMaxRequestsPerHost(10);
                socketHandlerThread.start();
                socketHandler = new SocketHandler(socketHandlerThread.getLooper());
                connectSocket();
                socket_state = SOCKET_STATE.SOCKET_STARTED;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns without changing state if startSocket never created the handler; otherwise clears
     * pending work, ends the thread, cancels the socket and every OkHttp call, and drops all
     * references.
     */
    public void stopSocket() {
        try {
            if (socket_state != SOCKET_STATE.SOCKET_STOPPED) {
                try {
                    if (socketHandler == null) {
                        return;
                    }

                    // A null token removes every callback and message, including a pending
                    // watchdog.
                    socketHandler.removeCallbacksAndMessages(null);

                    socketHandlerThread.quitSafely();
                    // A reconnect waiting for its delayed connect has already dropped the socket.
                    if (webSocket != null) {
                        webSocket.cancel();
                        webSocket.close(NORMAL_CLOSURE_STATUS, null);
                    }
                    this.httpClient.dispatcher().cancelAll();

                    socketHandlerThread = null;
                    socketHandler = null;
                    httpClient = null;

                    webSocket = null;
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }

                // Once STOPPED, the watchdog, reconnectSocket and a pending delayed connect all
                // become no-ops.
                socket_state = SOCKET_STATE.SOCKET_STOPPED;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Synchronized because it is reached from the handler thread via the watchdog, from the main
     * thread via posted listener callbacks, and from OkHttp's reader thread on "invalid session".
     */
    public synchronized void reconnectSocket() {
        // reconnectCount is static and never reset; evenReconnect is true on every even-numbered
        // reconnect.
        evenReconnect = ++reconnectCount % 2 == 0;
        if (socket_state != SOCKET_STATE.SOCKET_STOPPED) {
            if (socketHandler != null && monitorRtpEnqueue != null) {
                socketHandler.removeCallbacks(monitorRtpEnqueue);
            }

            // Acts only while a socket exists and clears it right away, so repeated reconnect
            // requests made before the delayed connect, from any thread, find it null and do nothing.
            if (webSocket != null) {
                try {
                    webSocket.close(NORMAL_CLOSURE_STATUS, null);
                    webSocket = null;
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
                socket_state = SOCKET_STATE.SOCKET_RECONNECTING;
                Handler mainHandler = new Handler(Looper.getMainLooper());
                // The new connect runs on the main thread after 300 ms; connectSocket skips it if
                // stopSocket has set STOPPED in the meantime.
                mainHandler.postDelayed(() -> {
                    Log.i("VideoSocket", "reconnectSocket 1  ---------> " + sourceUrl);
                    // The changed URL is stored back, so offsets add up over reconnects:
                    // evup/1000/ might become evup/1042/, then evup/5300/.
                    sourceUrl = replaceTimestampWithRandom(sourceUrl);
                    Log.i("VideoSocket", "reconnectSocket 2  ---------> " + sourceUrl);
                    connectSocket();
                }, 300);
            }
        }
    }

    // Adds a random offset to the number following "evup/" so each reconnect uses a different URL
    public static String replaceTimestampWithRandom(String url) {
        // The lookbehind and lookahead keep "evup/" and the next "/" out of the match, so only the
        // digits are replaced, and digits not followed by "/" do not match. Example:
        // "a/evup/500/x" with a random 7 becomes "a/evup/507/x"; nextLong's upper bound is
        // exclusive, so the offset is 1 to 100000. A digit run beyond the long range makes
        // parseLong throw NumberFormatException.
        String patternStr = "(?<=evup/)\\d+(?=/)";
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(url);

        if (matcher.find()) {
            long timestamp = Long.parseLong(matcher.group());
            long randomNumber = ThreadLocalRandom.current().nextLong(1, 100001);
            String newTimestamp = String.valueOf(timestamp + randomNumber);
            return matcher.replaceFirst(newTimestamp);
        } else {
            return url;
        }
    }

    /**
     * newWebSocket returns at once and the handshake runs in the background, so the 300 ms
     * watchdog covers both the handshake and the first frame; if socketHandler is null, no
     * watchdog is armed.
     */
    private void connectSocket() {
        try {
            if (socket_state != SOCKET_STATE.SOCKET_CONNECTED && socket_state != SOCKET_STATE.SOCKET_STOPPED
                    && sourceUrl != null) {
                webSocket = httpClient.newWebSocket(new Request
                        .Builder()
                        .url(sourceUrl)
                        .build(), new RTCSocketNewListener());
                rtpEnqueueTimeout = firstRtpEnqueueTimeout;
                if (monitorRtpEnqueue != null && socketHandler != null) {
                    socketHandler.postDelayed(monitorRtpEnqueue, firstRtpEnqueueTimeout);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }


    /**
     * A new listener is made for each connect, so firstMessage and retryCount start fresh for each
     * socket.
     */
    private final class RTCSocketNewListener extends WebSocketListener {
        private boolean firstMessage = true;
        private int retryCount = 0;

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            try {
                Log.i("VideoSocket", "onOpen ---------> " );
                webSocket.send("Mobile:CLIENT_TOKEN_PLACEHOLDER");
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String s) {
            Log.i("VideoSocket", "onMessage ---------> " + s);
            // Matching is case-insensitive, so "PING" and "Ping" both get PONG.
            switch (s.toLowerCase()) {
                case "ping":
                    webSocket.send("PONG");
                    return;
                case "invalid session":
                    reconnectSocket();
                    return;
            }
            Log.d("VideoSocket", "Unknown text msg: " + s);
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            try {
                // Byte 1 selects the stream: 1 goes to enqueue and 2 to enqueueHevc, any other
                // value is not queued; a frame shorter than two bytes throws and is only logged.
                byte payloadType = bytes.toByteArray()[1]; // Second byte is the payload type
                // Only the first frame of each socket takes this branch: type 1 releases the HEVC
                // player and type 2 the AVC one, both on the main thread. Any other type releases
                // the player and returns, so that frame is not queued; since firstMessage is
                // already false, later frames are queued without this check.
                if (firstMessage) {
                    firstMessage = false;
                    Log.i("PayloadHdr", "PAYLOAD HDR ---------> " + payloadType);
                    switch (payloadType) {
                        case 1:
                            new Handler(Looper.getMainLooper()).post(() -> vtsPlayer.releaseHevcPlayer());
                            break;
                        case 2:
                            new Handler(Looper.getMainLooper()).post(() -> vtsPlayer.releaseAvcPlayer());
                            break;
                        default:
                            vtsPlayer.releasePlayer();
                            return;
                    }
                    if (socketHandler != null) {
                        // Handled on the handler thread, where it sets the state to CONNECTED.
                        socketHandler.sendEmptyMessage(RTCSocketNewMessage.MSG_SOCKET_CONNECTED);
                    }
                }

                if (vtsPlayer.getRtpQueue() != null) {
                    if (payloadType == 1) {
                        // linkIndex++ numbers frames across both types, and each queued frame
                        // rearms the watchdog at 2000 ms, so a reconnect follows only after 2 s
                        // with no type 1 or type 2 frame.
                        vtsPlayer.getRtpQueue().enqueue(linkIndex++, new DataStruct(bytes.toByteArray()));
                        if (socketHandler != null) {
                            socketHandler.removeCallbacks(monitorRtpEnqueue);
                            rtpEnqueueTimeout = runningRtpEnqueueTimeout;
                            socketHandler.postDelayed(monitorRtpEnqueue, rtpEnqueueTimeout);
                        }
                    } else if (payloadType == 2) {
                        vtsPlayer.getRtpQueue().enqueueHevc(linkIndex++, new DataStruct(bytes.toByteArray()));
                        if (socketHandler != null) {
                            socketHandler.removeCallbacks(monitorRtpEnqueue);
                            rtpEnqueueTimeout = runningRtpEnqueueTimeout;
                            socketHandler.postDelayed(monitorRtpEnqueue, rtpEnqueueTimeout);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            try {
                Log.e(TAG, "onClosing " + reason + code);
                // Posts reconnectSocket ten times in one pass, and retryCount then stays at 10, so
                // later calls on this listener post nothing. The first posted run closes the
                // socket; the rest, running before the 300 ms connect, find webSocket null and
                // return.
                while (retryCount < 10) {
                    retryCount++;
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(VideoSocket.this::reconnectSocket);
                    Log.i("PayloadHdr", "Try to reconnect to socket ---------> " + retryCount);
                }
                webSocket.cancel();
                webSocket.close(NORMAL_CLOSURE_STATUS, null);
            } catch (Exception e) {
                Log.e("TAG", e.getMessage());
            }

        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            try {
                Log.e(TAG, "onClosed " + code + reason);
            } catch (Exception e) {
                Log.e("TAG", e.getMessage());
            }

        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            try {
                Log.e(TAG, "onFailure " + t.getMessage());
                Handler mainHandler = new Handler(Looper.getMainLooper());
                // Posted to the main thread so the reconnect runs outside OkHttp's callback
                // thread.
                mainHandler.post(VideoSocket.this::reconnectSocket);
            } catch (Exception e) {
                Log.e("TAG", e.getMessage());
            }

        }
    }

    /**
     * Runs on socketHandlerThread, which is where the watchdog and MSG_SOCKET_CONNECTED are
     * handled.
     */
    private class SocketHandler extends Handler {
        SocketHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case RTCSocketNewMessage.MSG_START_SOCKET:
                    startSocket();
                    break;
                case RTCSocketNewMessage.MSG_RECONNECT_SOCKET:
                    reconnectSocket();
                    break;
                case RTCSocketNewMessage.MSG_STOP_SOCKET:
                    stopSocket();
                    break;
                case RTCSocketNewMessage.MSG_SOCKET_CONNECTED:
                    socket_state = SOCKET_STATE.SOCKET_CONNECTED;
                    break;
            }
        }
    }
}
