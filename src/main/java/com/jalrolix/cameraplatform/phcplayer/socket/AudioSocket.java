/*
 * Receives the audio stream over an OkHttp WebSocket and pushes each binary frame into the
 * player's RtpQueue under a rising index. A HandlerThread-backed SocketHandler runs the
 * monitorRtpEnqueue watchdog: connectSocket arms it at 300 ms, each frame re-arms it at 200 ms,
 * and when it fires the connection is closed and reopened. socket_state goes from INVALID to
 * STARTED on startSocket, to CONNECTED on the first frame, to RECONNECTING on a reconnect and to
 * STOPPED on stopSocket, which blocks further reconnects. setupSocket must supply the URL before
 * startSocket.
 */
package com.jalrolix.cameraplatform.phcplayer.socket;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.jalrolix.cameraplatform.phcplayer.decoder.data.DataAudio;
import com.jalrolix.cameraplatform.phcplayer.player.VtsPlayer;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class AudioSocket {

    private final static String TAG = AudioSocket.class.getName();

    public Handler socketHandler;
    /**
     * The current watchdog delay in milliseconds: 300 before the first frame, 200 after it.
     */
    public int rtpEnqueueTimeout;
    private HandlerThread socketHandlerThread;

    /**
     * Static, so it is shared by all instances and reset to 0 by each constructor; it is
     * incremented once per frame and used as the queue key.
     */
    private static long linkIndex;

    private OkHttpClient httpClient;
    private WebSocket webSocket;

    private String sourceUrl = "";
    private static final int NORMAL_CLOSE_STATUS = 1000;

    private static final int firstRtpEnqueueTimeout = 300;
    private static final int runningRtpEnqueueTimeout = 200;

    public SOCKET_STATE socket_state;
    private VtsPlayer vtsPlayer;

    public AudioSocket(VtsPlayer vtsPlayer) {
        try {
            this.vtsPlayer = vtsPlayer;

            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient().newBuilder();
            this.httpClient = okHttpClientBuilder.build();

            // Created here but started only in startSocket; a HandlerThread can be started only
            // once, so each instance supports a single start.
            this.socketHandlerThread = new HandlerThread("SocketHandler");
            this.socket_state = SOCKET_STATE.SOCKET_INVALID;
            linkIndex = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setupSocket(String mSourceUrl) {
        sourceUrl = mSourceUrl;
    }

    public void startSocket() {
        try {
            if (socket_state != SOCKET_STATE.SOCKET_STARTED) {
                httpClient.dispatcher().setMaxRequestsPerHost(10);
                socketHandlerThread.start();
                // The handler must exist before connectSocket, because connectSocket posts the
                // watchdog to it.
                socketHandler = new SocketHandler(socketHandlerThread.getLooper());
                connectSocket();
                socket_state = SOCKET_STATE.SOCKET_STARTED;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes any pending watchdog, quits the handler thread, cancels outstanding OkHttp calls,
     * then cancels and closes the WebSocket. If the socket was never started, socketHandler is
     * null and the method returns without marking the socket stopped.
     */
    public void stopSocket() {
        try {
            if (socket_state == SOCKET_STATE.SOCKET_STOPPED)
                return;
            try {
                if (socketHandler == null) {
                    return;
                }
                socketHandler.removeCallbacksAndMessages(null);
                socketHandlerThread.quitSafely();
                socketHandlerThread = null;
                socketHandler = null;

                httpClient.dispatcher().cancelAll();
                httpClient = null;

                webSocket.cancel();
                webSocket.close(NORMAL_CLOSE_STATUS, null);
                webSocket = null;
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                e.printStackTrace();
            }
            // Marked stopped even if teardown threw, so reconnectSocket and the watchdog become
            // no-ops.
            socket_state = SOCKET_STATE.SOCKET_STOPPED;
        } catch (NullPointerException ex) {

        }
    }

    /**
     * Does nothing after stopSocket or when no connection exists; otherwise it drops the pending
     * watchdog, closes the current socket and opens a new one.
     */
    public void reconnectSocket() {
        if (socket_state == SOCKET_STATE.SOCKET_STOPPED)
            return;
        if (socketHandler != null && monitorRtpEnqueue != null) {
            socketHandler.removeCallbacks(monitorRtpEnqueue);
        }
        if (webSocket == null)
            return;
        try {
            webSocket.close(NORMAL_CLOSE_STATUS, null);
            webSocket = null;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            e.printStackTrace();
        }
        socket_state = AudioSocket.SOCKET_STATE.SOCKET_RECONNECTING;
        // connectSocket proceeds because webSocket is now null and the state is RECONNECTING
        // rather than CONNECTED.
        connectSocket();
    }

    // Watchdog: reconnects when no audio packet arrived within rtpEnqueueTimeout.
    public Runnable monitorRtpEnqueue = () -> {
        if (socket_state == AudioSocket.SOCKET_STATE.SOCKET_STOPPED)
            return;
        reconnectSocket();
    };

    /**
     * Returns early when already connected, when a socket exists or when no URL is set.
     * newWebSocket connects in the background, and the watchdog gets 300 ms to see the first
     * frame.
     */
    private void connectSocket() {
        try {
            if (socket_state == AudioSocket.SOCKET_STATE.SOCKET_CONNECTED
                    || webSocket != null
                    || sourceUrl == null) {
                return;
            }
            Request request = new Request.Builder()
                    .url(sourceUrl)
                    .build();
            webSocket = httpClient.newWebSocket(request, new RTCSocketNewListener());
            rtpEnqueueTimeout = firstRtpEnqueueTimeout;
            if (monitorRtpEnqueue != null) {
                socketHandler.postDelayed(monitorRtpEnqueue, firstRtpEnqueueTimeout);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            e.printStackTrace();
        }
    }

    /**
     * Values for Message.what that SocketHandler dispatches on.
     */
    public class RTCSocketNewMessage {
        static final int MSG_SETUP_SOCKET = 0;
        static final int MSG_START_SOCKET = 1;
        static final int MSG_RECONNECT_SOCKET = 2;
        static final int MSG_STOP_SOCKET = 3;
        static final int MSG_SOCKET_CONNECTED = 4;
    }

    private enum SOCKET_STATE {
        SOCKET_INVALID,
        SOCKET_STARTED,
        SOCKET_RECONNECTING,
        SOCKET_CONNECTED,
        SOCKET_STOPPED
    }

    private final class RTCSocketNewListener extends WebSocketListener {
        /**
         * Each connection gets a new listener, so the first frame of every reconnect reports
         * CONNECTED again.
         */
        private boolean firstMessage = true;

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            try {
                String GUID = "YOUR_CLIENT_GUID";
                // Identifies the client with a text message as soon as the connection opens.
                webSocket.send("Mobile:" + GUID);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                e.printStackTrace();
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            if (firstMessage) {
                firstMessage = false;
                if (socketHandler != null)
                    socketHandler.sendEmptyMessage(RTCSocketNewMessage.MSG_SOCKET_CONNECTED);
            }
            try {
                // The frame bytes are copied into a byte array and wrapped in DataAudio.
                vtsPlayer.getRtpQueue().enqueueAudio(linkIndex++, new DataAudio(bytes.toByteArray()));
                if (socketHandler != null) {
                    // Re-arming pushes the deadline out on each frame: with frames every 50 ms the
                    // watchdog never fires, while a 200 ms gap triggers reconnectSocket.
                    socketHandler.removeCallbacks(monitorRtpEnqueue);
                    rtpEnqueueTimeout = runningRtpEnqueueTimeout;
                    socketHandler.postDelayed(monitorRtpEnqueue, rtpEnqueueTimeout);
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                e.printStackTrace();
            }
        }


        /**
         * Nothing is done on failure; because no frames arrive, the armed watchdog triggers the
         * reconnect after its timeout.
         */
        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        }

        /**
         * Answers a server-initiated close by cancelling and closing; socket_state is left
         * unchanged, so recovery also falls to the watchdog.
         */
        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            Log.e(TAG, "onClosing " + reason + code);
            webSocket.cancel();
            webSocket.close(NORMAL_CLOSE_STATUS, null);
        }
    }

    /**
     * Runs on socketHandlerThread's looper, so the watchdog and state updates posted from OkHttp
     * callback threads run on one thread.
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
                    // Set here rather than in onMessage so the change happens on the handler
                    // thread.
                    socket_state = SOCKET_STATE.SOCKET_CONNECTED;
                    break;
                default:
                    break;
            }
        }
    }
}
