/*
 * Runs one camera stream: it owns the shared RTP, data and audio queues, one video socket, an AVC
 * and an HEVC splitter/decoder pair, and an optional AAC audio chain. Each of these parts is built
 * with a back-reference to this player. setUpPlayer stores the view and URL, opens the video
 * socket, starts both video pipelines and prepares the view. Audio starts separately through
 * startAudioDecoder or setUpPlayerAudio, which derive the audio URL from the stored video URL.
 * releasePlayer tears everything down and reports the stop through IPlayerState, which also
 * receives the playing, loading and error notices passed in through the onPlayer methods.
 */
package com.jalrolix.cameraplatform.phcplayer.player;

import android.util.Log;

import com.jalrolix.cameraplatform.model.DataCam;
import com.jalrolix.cameraplatform.phcplayer.decoder.audio.AACDecoder;
import com.jalrolix.cameraplatform.phcplayer.decoder.audio.AudioRecording;
import com.jalrolix.cameraplatform.phcplayer.decoder.audio.AudioSplitter;
import com.jalrolix.cameraplatform.phcplayer.decoder.avc.AvcDecoder;
import com.jalrolix.cameraplatform.phcplayer.decoder.avc.AvcSplitter;
import com.jalrolix.cameraplatform.phcplayer.decoder.data.DataQueue;
import com.jalrolix.cameraplatform.phcplayer.decoder.data.DataQueueAudio;
import com.jalrolix.cameraplatform.phcplayer.decoder.data.RtpQueue;
import com.jalrolix.cameraplatform.phcplayer.decoder.hevc.HevcDecoder;
import com.jalrolix.cameraplatform.phcplayer.decoder.hevc.HevcSplitter;
import com.jalrolix.cameraplatform.phcplayer.socket.AudioSocket;
import com.jalrolix.cameraplatform.phcplayer.socket.VideoSocket;
import com.jalrolix.cameraplatform.phcplayer.ui.PhcVideoView;

public class VtsPlayer {

    public static final String AVC_PLAYER = "AVC";
    public static final String HEVC_PLAYER = "HEVC";

    /**
     * Stays empty until setUpPlayer runs, and startAudioDecoder checks isEmpty() on it to decide
     * whether audio can be set up yet.
     */
    private String urlSocket = "";
    private String urlSocketAudio = "";

    private HevcSplitter hevcSplitter;
    private RtpQueue rtpQueue;
    private DataQueue dataQueue;
    private DataQueueAudio dataQueueAudio;
    private AvcSplitter avcSplitter;
    private AudioSplitter audioSplitter;
    private VideoSocket videoSocket;
    private AudioSocket audioSocket;
    private AvcDecoder avcDecoder;
    private HevcDecoder hevcDecoder;
    private AACDecoder aacDecoder;
    private PhcVideoView videoView;
    /**
     * Replaced by a new instance on every startRecording call; stopRecording acts only on the
     * latest one.
     */
    AudioRecording mAudioRecording;
    private DataCam mDataCam;
    /**
     * Changed only by the onPlayer callbacks, and only while a listener is registered.
     */
    private boolean isPlaying;
    private boolean isRecording = false;

    public RtpQueue getRtpQueue() {
        return rtpQueue;
    }

    public DataQueue getDataQueue() {
        return dataQueue;
    }

    public DataQueueAudio getDataQueueAudio() {
        return dataQueueAudio;
    }

    public PhcVideoView getVideoView() {
        return videoView;
    }

    /**
     * Set to true by releasePlayer and never reset in this class, so a released player keeps
     * reporting stopped.
     */
    private boolean isStop;

    public boolean isStop() {
        return isStop;
    }

    /**
     * No audio parts are built here, so audioSocket stays null until initAacPlayer runs;
     * startPlayer and startAudioDecoder use that null to tell that audio has not been set up.
     */
    public VtsPlayer() {
        rtpQueue = new RtpQueue();
        dataQueue = new DataQueue();
        dataQueueAudio = new DataQueueAudio();
        videoSocket = new VideoSocket(this);

        initAvcPlayer();
        initHevcPlayer();
    }

    public void initAvcPlayer() {
        avcSplitter = new AvcSplitter(this);
        avcDecoder = new AvcDecoder(this);
    }

    public void initHevcPlayer() {
        hevcSplitter = new HevcSplitter(this);
        hevcDecoder = new HevcDecoder(this);
    }

    /**
     * Each call stops the audio socket, splitter and decoder, then replaces them with new
     * instances.
     */
    public void initAacPlayer() {
        releaseAudioPlayer();
        audioSocket = new AudioSocket(this);
        audioSplitter = new AudioSplitter(this);
        aacDecoder = new AACDecoder(this);
    }


    /**
     * The URL stored here is reused later by startAudioDecoder to derive the audio URL.
     */
    public void setUpPlayer(PhcVideoView videoView, String urlSocket) {
        this.videoView = videoView;
        this.urlSocket = urlSocket;

        startPlayer();
    }

    public void setUpPlayerAudio(String urlSocket) {

        this.urlSocketAudio = urlSocket.replace("evup", "audio");
        initAacPlayer();
        startAudioPlayer();
    }

    /**
     * Only the decoder is stopped; the audio socket and splitter keep running, so a later
     * startAudioDecoder can resume with aacDecoder.start().
     */
    public void stopAudioDecoder() {
        if (aacDecoder != null) {
            aacDecoder.stop();
        }
    }

    public void startAudioDecoder() {
        // The first case needs a stored video URL; after releaseAudioPlayer has nulled the
        // decoder, the last branch creates a fresh decoder without a new socket or splitter.
        if (audioSocket == null && !urlSocket.isEmpty()) {
            // The first start opens the audio socket and splitter that feed the decoder.
            setUpPlayerAudio(urlSocket);
        } else if (aacDecoder != null) {
            aacDecoder.start();
        } else {
            aacDecoder = new AACDecoder(this);
            aacDecoder.start();
        }
    }

    /**
     * isRecording becomes true only if MessageIsSent() holds both after InitWebSocket and after
     * startRecording; otherwise the flag keeps its old value.
     */
    public void startRecording(String cameraId) {


        mAudioRecording = new AudioRecording(cameraId);
        // The listener only logs, so finishing or an error does not clear isRecording.
        AudioRecording.OnAudioRecordListener mIOnAudioRecordListener = new AudioRecording.OnAudioRecordListener() {
            @Override
            public void onRecordFinished() {
                Log.d("MAIN------>", "onFinish ");
            }

            @Override
            public void onError(int errorCode) {
                Log.d("MAIN---------->", "onError " + errorCode);

            }

            @Override
            public void onRecordingStarted() {
                Log.d("MAIN", "onStart ");
            }
        };

        mAudioRecording.setOnAudioRecordListener(mIOnAudioRecordListener);
        mAudioRecording.InitWebSocket();
        if (mAudioRecording.MessageIsSent()) {
            mAudioRecording.startRecording();
            if (mAudioRecording.MessageIsSent()) {
                setRecording(true);
            }
        }

    }

    public boolean IsRecording() {
        return isRecording;
    }

    public void setRecording(boolean isRecording) {
        this.isRecording = isRecording;
    }

    /**
     * The isRecording flag is left unchanged here and must be cleared through setRecording.
     */
    public void stopRecording() {
        if (mAudioRecording != null) {
            mAudioRecording.stopRecording(false);
        }
    }

    public void sleep10ms() {
        try {
            Thread.sleep(10);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * While videoSocket is null, the method sleeps 10 ms on the calling thread and calls itself
     * again; the splitter starts before the decoder.
     */
    public void startHevcPlayer() {
        if (videoSocket != null) {
            hevcSplitter.startSplitter();
            hevcDecoder.start();
        } else {
            sleep10ms();
            startHevcPlayer();
        }
    }

    public void startAvcPlayer() {
        if (videoSocket != null) {
            avcSplitter.startSplitter();
            avcDecoder.start();
        } else {
            sleep10ms();
            startAvcPlayer();
        }
    }

    /**
     * Connects the audio socket to urlSocketAudio before starting the splitter and decoder, and
     * waits in 10 ms steps while no socket exists.
     */
    public void startAudioPlayer() {
        if (audioSocket != null) {
            audioSocket.setupSocket(urlSocketAudio);
            audioSocket.startSocket();
            audioSplitter.startSplitter();
            aacDecoder.start();
        } else {
            sleep10ms();
            startAudioPlayer();
        }
    }

    private IPlayerState iPlayerState;

    /**
     * The socket is opened before the pipelines start, and both the AVC and the HEVC pipelines are
     * started whatever the stream type. Audio is opened here only if initAacPlayer ran earlier,
     * and the view is prepared last.
     */
    public void startPlayer() {
        if (videoSocket != null) {
            videoSocket.setupSocket(urlSocket);
            videoSocket.startSocket();
        }

        startAvcPlayer();
        startHevcPlayer();

        if (audioSocket != null) {
            audioSocket.setupSocket(urlSocketAudio);
            audioSocket.startSocket();
        }

        if (videoView != null) {
            videoView.setupVideoView();
        }
    }

    /**
     * Each decoder is stopped before its splitter, and the fields are nulled, so initHevcPlayer
     * must run again before startHevcPlayer.
     */
    public void releaseHevcPlayer() {
        if (hevcDecoder != null) {
            hevcDecoder.stop();
            hevcDecoder = null;
        }
        if (hevcSplitter != null) {
            hevcSplitter.stopSplitter();
            hevcSplitter = null;
        }
    }

    public void releaseAvcPlayer() {
        if (avcDecoder != null) {
            avcDecoder.stop();
            avcDecoder = null;
        }
        if (avcSplitter != null) {
            avcSplitter.stopSplitter();
            avcSplitter = null;
        }
    }

    public void releaseAudioPlayer() {
        if (aacDecoder != null) {
            aacDecoder.stop();
            aacDecoder = null;
        }
        if (audioSplitter != null) {
            audioSplitter.stopSplitter();
            audioSplitter = null;
        }

        if (audioSocket != null) {
            audioSocket.stopSocket();
            audioSocket = null;
        }
    }

    /**
     * Order of teardown: flags, view, queues, video socket, the HEVC, AVC and audio pipelines,
     * then the stopped callback.
     */
    public void releasePlayer() {
        isStop = true;
        isPlaying = false;

        if (videoView != null) {
            videoView.release();
            videoView = null;
        }
        // Clears the video, audio and HEVC contents and then drops the queue, so getRtpQueue
        // returns null from here on.
        if (rtpQueue != null) {
            rtpQueue.empty();
            rtpQueue.emptyAudio();
            rtpQueue.emptyHevc();
            rtpQueue = null;
        }
        if (videoSocket != null) {
            videoSocket.stopSocket();
            videoSocket = null;
        }
        releaseHevcPlayer();
        releaseAvcPlayer();
        releaseAudioPlayer();
        onPlayerStopped();
    }

    public void setPlayerState(IPlayerState iPlayerState) {
        this.iPlayerState = iPlayerState;
    }

    /**
     * Without a registered listener, isPlaying stays unchanged.
     */
    public void onPlayerPlaying() {
        if (iPlayerState != null) {
            isPlaying = true;
            iPlayerState.playing();
        }
    }

    public void onPlayerError() {
        if (iPlayerState != null) {
            iPlayerState.errorPlayer();
        }
    }

    public void onPlayerLoading() {
        if (iPlayerState != null) {
            isPlaying = false;
            iPlayerState.loading();
        }
    }

    private void onPlayerStopped() {
        if (iPlayerState != null) {
            isPlaying = false;
            iPlayerState.stopVideo();
        }
    }

    public void enableZoom(boolean value) {
        if (videoView != null) {
            videoView.enableZoom(value);
        }
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Implemented by the caller and registered with setPlayerState to receive the playing, error,
     * loading and stopped transitions.
     */
    public interface IPlayerState {
        void playing();

        void errorPlayer();

        void loading();

        void stopVideo();
    }
}
