/*
 * Streams recorded audio to a camera's back channel over an OkHttp WebSocket. The constructor
 * fills the camera id and stored token into the URL; InitWebSocket then opens the socket and waits
 * briefly for the server's "OK" text, which is kept in a volatile flag readable through
 * MessageIsSent. startRecording hands the open socket to a new AudioRecordThread and relays its
 * start and failure callbacks to the registered listener, while stopRecording interrupts that
 * thread and closes the socket. The listener must be set before startRecording, because the
 * null-socket check reports through it without checking it for null.
 */
package com.jalrolix.cameraplatform.phcplayer.decoder.audio;

import com.jalrolix.cameraplatform.api.ApiClient;
import com.jalrolix.cameraplatform.util.SharePrefUtils;
import android.util.Log;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class AudioRecording {

    /**
     * Error codes passed to onError: 2 when no socket is open, 1 when the recorder thread reports
     * failure.
     */
    public static final int WEBSOCKET_NULL = 2;
    private static final int RECORDER_ERROR = 1;
    private static final String TAG = "AudioRecording";
    private long mStartingTimeMillis = 0;
    private Thread mRecordingThread = null;
    private WebSocket webSocket;
    private OnAudioRecordListener onAudioRecordListener;
    private OkHttpClient mClient;
    /**
     * Written from the OkHttp listener callback and polled by the connecting thread, hence
     * volatile.
     */
    private volatile boolean okReceived = false;
    private String url = ApiClient.resolveHost("wss://backchannel.example/backchannel/CAMERA_ID/ACCESS_TOKEN?format=aac");


    /**
     * The back channel of this camera, opened with the session token.
     */
    public AudioRecording(String cameraId) {
        // The token is read from shared preferences under KEY_TOKEN, with "" as the default.
        url = url.replace("CAMERA_ID", cameraId).replace("ACCESS_TOKEN", SharePrefUtils.getString("KEY_TOKEN", ""));
    }

    public void setOnAudioRecordListener(OnAudioRecordListener onAudioRecordListener) {
        this.onAudioRecordListener = onAudioRecordListener;
    }

    public void setWebSocket(WebSocket webSocket) {
        this.webSocket = webSocket;
    }

    /**
     * Builds a new OkHttpClient on every call and stores the returned socket whether or not the
     * server's OK arrived.
     */
    public void InitWebSocket() {
        try {
            mClient = new OkHttpClient();
            WebSocket webSocket = connectSocket(url);
            setWebSocket(webSocket);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * newWebSocket connects asynchronously; the server's "OK" is awaited in 20 ms steps, 2 s at most.
     */
    private WebSocket connectSocket(String url) {
        final class EchoWebSocketListener extends WebSocketListener {
            private static final int CLOSE_STATUS = 1000;

            @Override
            public void onOpen(WebSocket ws, Response response) {
                Log.d("Send init data", "Send init data");
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                Log.d("Receive Message: ", text);
                // Only the exact text "OK" marks the channel as ready; any other text is just
                // logged.
                if (text.equals("OK")) {
                    setMessageIsSent(true);
                }

            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                Log.d("Receive Bytes : ", bytes.hex());

            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                // Answers the server's close with normal status 1000 to complete the closing
                // handshake.
                ws.close(CLOSE_STATUS, null);
                Log.d("Closing Socket : ", "Close connection " + code + " / " + reason);

            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                Log.d("Error : ", "failure caused by " + t.getMessage());

            }
        }

        EchoWebSocketListener listener = new EchoWebSocketListener();

        Request request = new Request.Builder()
                .url(url)
                .build();

        webSocket = mClient.newWebSocket(request, listener);
        try {
            // The loop ends early once the flag turns true; on timeout the socket is still
            // returned, so readiness has to be checked through MessageIsSent.
            for (int i = 0; i < 100 && !okReceived; i++) {
                Thread.sleep(20);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return webSocket;

    }

    public boolean MessageIsSent() {
        return okReceived;
    }

    public void setMessageIsSent(boolean okReceived) {
        this.okReceived = okReceived;
    }

    /**
     * Synchronized with stopRecording so start and stop cannot interleave. A thread that is still
     * running is interrupted before a new one is created on the same socket.
     */
    public synchronized void startRecording() {
        // Without a socket the listener receives WEBSOCKET_NULL and no thread is started.
        if (webSocket == null) {
            onAudioRecordListener.onError(WEBSOCKET_NULL);
            return;
        }
        mStartingTimeMillis = System.currentTimeMillis();
        try {
            if (mRecordingThread != null) {
                mRecordingThread.interrupt();
            }

            // On failure the listener gets RECORDER_ERROR and stopRecording then closes the
            // socket, so InitWebSocket is needed before the next start; if the AudioRecordThread
            // constructor throws IOException, it is printed and no new thread starts.
            mRecordingThread = new Thread(new AudioRecordThread(webSocket, new AudioRecordThread.OnRecorderFailedListener() {
                @Override
                public void onRecorderFailed() {
                    onAudioRecordListener.onError(RECORDER_ERROR);
                    stopRecording(true);
                }

                @Override
                public void onRecorderStarted() {
                    onAudioRecordListener.onRecordingStarted();
                }
            }));
            mRecordingThread.setName("AudioRecordingThread");
            mRecordingThread.start();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Interrupts the thread without waiting for it to finish. The socket is closed with status
     * 1000 only when a thread was running, and dropped, so a later start needs InitWebSocket again.
     */
    public synchronized void stopRecording(Boolean fromMyApplication) {
        Log.d(TAG, "Recording stopped ");
        if (mRecordingThread != null) {
            mRecordingThread.interrupt();
            mRecordingThread = null;

            webSocket.close(1000, "Stop recording");
            webSocket = null;
        }
    }

    /**
     * onRecordingStarted is forwarded from the recorder thread's start callback; onError receives
     * WEBSOCKET_NULL or RECORDER_ERROR.
     */
    public interface OnAudioRecordListener {

        void onRecordingStarted();

        void onRecordFinished();

        void onError(int reason);
    }

}
