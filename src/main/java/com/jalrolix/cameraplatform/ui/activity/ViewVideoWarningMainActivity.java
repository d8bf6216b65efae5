/*
 * Plays the video of a warning's camera and lists the source and nearby cameras so the user can
 * switch between their clips. createActivityView reads the static media lists held by
 * DetailWarningActivity and HandlingWarningsActivity, fills two RecyclerViews, picks the source
 * clip and calls playVideo. playVideo builds a fresh SimpleExoPlayer for the current url and keeps
 * the play, pause, progress and error views in step with the player's state. The url and
 * simpleExoPlayer fields are shared by every path: list item clicks overwrite url and call
 * playVideo again, button clicks act on the live player, and lifecycle callbacks pause, resume and
 * release it. callDetailWarning fetches warning detail through ApiClient with RxJava, and its
 * subscriptions are cancelled in onDestroy.
 */
package com.jalrolix.cameraplatform.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalrolix.cameraplatform.R;
import com.jalrolix.cameraplatform.api.ApiClient;
import com.jalrolix.cameraplatform.api.RequestParam;
import com.jalrolix.cameraplatform.model.warning.MediaDTOListAround;
import com.jalrolix.cameraplatform.model.warning.MediaDTOListSource;
import com.jalrolix.cameraplatform.model.warning.WarningSSDetail;
import com.jalrolix.cameraplatform.ui.adapter.AroundCameraAdapter;
import com.jalrolix.cameraplatform.ui.adapter.SourceCameraAdapter;
import com.jalrolix.cameraplatform.util.SharePrefUtils;
import com.jalrolix.cameraplatform.util.StatusBarUtil;
import com.jalrolix.cameraplatform.util.Utils;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.HttpURLConnection;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * One onClick handles the toolbar and player buttons, and the same listener instance is handed to
 * both camera adapters.
 */
public class ViewVideoWarningMainActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.playerVideo)
    ImageView playerVideo;
    @BindView(R.id.pauseView)
    ImageView pauseView;
    @BindView(R.id.player)
    PlayerView playerView;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.ic_sound)
    ImageView ic_Sound;
    @BindView(R.id.ic_sound_mute)
    ImageView ic_sound_mute;
    @BindView(R.id.rcv_camera_source)
    RecyclerView recyclerViewSource;
    @BindView(R.id.rcv_camera_around)
    RecyclerView recyclerViewAround;
    /**
     * Visible only while more than four nearby cameras exist and the full list has not yet been
     * shown.
     */
    @BindView(R.id.tex_see_more)
    TextView tex_see_more;
    @BindView(R.id.ll_camera_source)
    LinearLayout ll_camera_source;
    @BindView(R.id.ll_camera_around)
    LinearLayout ll_camera_around;
    @BindView(R.id.ll_view_video)
    RelativeLayout ll_view_video;
    @BindView(R.id.bt_fullscreen)
    ImageView bt_fullscreen;
    @BindView(R.id.bt_dot)
    ImageView bt_Dot;
    /**
     * Shown by the player's error callback and hidden again at the start of every playVideo call.
     */
    @BindView(R.id.img_ic_no_camera)
    ImageView imgNoCamera;
    private ExoPlayer exoPlayer;
    private AroundCameraAdapter aroundCameraAdapter;
    /**
     * True while fullScreen has switched to the landscape layout with the status bar and toolbar
     * hidden. Each fullScreen call flips it.
     */
    private boolean isFullScreen = false;
    private DisplayMetrics displayMetrics;

    /**
     * The single live player. It stays null until the first playVideo, which releases and replaces
     * it on each call, and the click handlers and lifecycle callbacks check it for null before
     * using it.
     */
    private SimpleExoPlayer simpleExoPlayer;
    /**
     * Clip address for the next playVideo call. createActivityView and both item-click callbacks
     * set it, and playVideo picks HLS or progressive playback from its text.
     */
    private String url;
    /**
     * Volume saved when mute is tapped and restored on unmute. It starts at 1, which is full
     * volume in ExoPlayer.
     */
    private float currentVolume = 1;
    private SourceCameraAdapter sourceCameraAdapter;
    private Handler handler;
    /**
     * Created on the first callDetailWarning call and reused on later calls. onDestroy dismisses
     * it and sets it back to null.
     */
    private Dialog progressDialog;
    /**
     * Holds each detail-request subscription so that onDestroy can cancel any request still in
     * flight.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final String alarmDataId = "";
    /**
     * This is evaluated once, when the activity instance is created, and falls back to the default
     * domain when the stored domain is empty.
     */
    public String BASE_URL_CAMERA = SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "").equals("") ?
            "https://cms.example" : SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "");

    @Override
    protected int getLayoutActivityId() {
        return R.layout.activity_view_video_warning_main;
    }

    /**
     * Sets up the toolbar, listeners and status bar color, then runs one setup block for each
     * screen that may have opened this one.
     */
    @Override
    protected void createActivityView() {
        btnToolbarLeft.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_vector_back, null));
        btnToolbarLeft.setOnClickListener(this);
        btnToolbarRight.setVisibility(View.GONE);
        tvTitleToolbar.setText(getString(R.string.view_video_warnings));
        tvSubTitleToolbar.setVisibility(View.GONE);
        playerVideo.setOnClickListener(this);
        pauseView.setOnClickListener(this);
        ic_Sound.setOnClickListener(this);
        tex_see_more.setOnClickListener(this);
        handler = new Handler(Looper.getMainLooper());
        ic_sound_mute.setOnClickListener(this);
        bt_fullscreen.setOnClickListener(this);
        bt_Dot.setOnClickListener(this);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.colorRedLight));
        // The block is entered when either list from DetailWarningActivity is set, and its body
        // then reads the size of both, so that screen is expected to set the two lists together.
        if (!(DetailWarningActivity.mediaDTOList_Arounds == null && DetailWarningActivity.mediaDTOList_Sources == null)) {
            sourceCameraAdapter = new SourceCameraAdapter(this, DetailWarningActivity.mediaDTOList_Sources, this);
            recyclerViewSource.setOnClickListener(this);
            // Sources scroll in one horizontal row: a GridLayoutManager with span count 1 and
            // HORIZONTAL orientation.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false);
            recyclerViewSource.setLayoutManager(gridLayoutManager);
            recyclerViewSource.setAdapter(sourceCameraAdapter);
            aroundCameraAdapter = new AroundCameraAdapter(this, DetailWarningActivity.mediaDTOList_Arounds, this, DetailWarningActivity.mediaDTOList_Arounds);
            recyclerViewAround.setOnClickListener(this);
            // With no nearby cameras the whole section is hidden, and that RecyclerView gets no
            // layout manager or adapter.
            if (DetailWarningActivity.mediaDTOList_Arounds.size() <= 0) {
                ll_camera_around.setVisibility(View.GONE);
            } else {
                // Nearby cameras are laid out two per row.
                GridLayoutManager gridLayoutManager2 = new GridLayoutManager(this, 2);
                recyclerViewAround.setLayoutManager(gridLayoutManager2);
                recyclerViewAround.setAdapter(aroundCameraAdapter);
                aroundCameraAdapter.notifyDataSetChanged();
            }
            // The "see more" link stays only when there are more than four nearby cameras. For
            // example, 5 keeps it and 4 hides it.
            if (DetailWarningActivity.mediaDTOList_Arounds.size() <= 4) {
                tex_see_more.setVisibility(View.GONE);
            }
            // Every entry is scanned, so the last one flagged isSource == 1 wins. If no entry is
            // flagged, url keeps its earlier value.
            for (int i = 0; i < DetailWarningActivity.mediaDTOList_Sources.size(); i++) {
                if (DetailWarningActivity.mediaDTOList_Sources.get(i).getIsSource() == 1) {
                    url = DetailWarningActivity.mediaDTOList_Sources.get(i).getVideo();
                }
            }
            // The first clip starts before the item-click callbacks are attached to the adapters
            // just built.
            playVideo();
            sourceCameraAdapter.setItemClick(clickItemSC);
            aroundCameraAdapter.setItemClick(clickItemAD);
        }
        // Same setup for lists coming from HandlingWarningsActivity. If both screens' lists are
        // set, this block runs second: it replaces both adapters and url, and its playVideo call
        // releases the player started by the first block.
        if (!(HandlingWarningsActivity.mediaDTOList_Arounds == null && HandlingWarningsActivity.mediaDTOList_Sources == null)) {
            sourceCameraAdapter = new SourceCameraAdapter(this, HandlingWarningsActivity.mediaDTOList_Sources, this);
            recyclerViewSource.setOnClickListener(this);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false);
            recyclerViewSource.setLayoutManager(gridLayoutManager);
            recyclerViewSource.setAdapter(sourceCameraAdapter);
            aroundCameraAdapter = new AroundCameraAdapter(this, HandlingWarningsActivity.mediaDTOList_Arounds, this, HandlingWarningsActivity.mediaDTOList_Arounds);
            recyclerViewAround.setOnClickListener(this);
            Log.d("createActivityView: ", "" + HandlingWarningsActivity.mediaDTOList_Arounds.size());
            if (HandlingWarningsActivity.mediaDTOList_Arounds.size() <= 0) {
                ll_camera_around.setVisibility(View.GONE);
            } else {
                GridLayoutManager gridLayoutManager2 = new GridLayoutManager(this, 2);
                recyclerViewAround.setLayoutManager(gridLayoutManager2);
                recyclerViewAround.setAdapter(aroundCameraAdapter);
                aroundCameraAdapter.notifyDataSetChanged();
            }
            if (HandlingWarningsActivity.mediaDTOList_Arounds.size() <= 4) {
                tex_see_more.setVisibility(View.GONE);
            }
            for (int i = 0; i < HandlingWarningsActivity.mediaDTOList_Sources.size(); i++) {
                if (HandlingWarningsActivity.mediaDTOList_Sources.get(i).getIsSource() == 1) {
                    url = HandlingWarningsActivity.mediaDTOList_Sources.get(i).getVideo();
                }
            }
            playVideo();
            sourceCameraAdapter.setItemClick(clickItemSC);
            aroundCameraAdapter.setItemClick(clickItemAD);
        }
    }

    /**
     * Requests warning detail only when the device has a connection, otherwise it shows a centered
     * error toast. The progress dialog is shown, or reused, before the request. onComplete or
     * onError closes it, and a failed second connectivity check closes it as well.
     */
    private void callDetailWarning() {
        if (!Utils.checkInternetConnection(this)) {
            Toast toast = Toasty.error(this, getString(R.string.label_not_connect_internet), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            if (progressDialog == null) {
                progressDialog = showProgressDialogLoading();
            } else {
                progressDialog.show();
            }
            try {
                // Connectivity is checked again, this time with the application context, after the
                // dialog is already on screen, so this branch must dismiss the dialog before
                // returning.
                if (Utils.checkInternetConnection(getApplicationContext()) == false) {
                    dismissProgressDialog(progressDialog);
                    Toasty.error(getApplicationContext(), getString(R.string.label_not_connect_internet), Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    Map params = RequestParam.DetailWarning(alarmDataId);
                    Log.e("AAAAAAA", "params:= " + params);
                    // The stored domain is used when it is non-empty, otherwise a built-in default
                    // domain.
                    String domain = SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "").equals("") ?
                            "https://cms.example" : SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "");
                    // The API path depends on the stored version. A stored "3" gives
                    // "api/rule/external/" appended to the domain, and any other value, including
                    // none, gives "event-rule-engine/v1/".
                    String apiVersion = SharePrefUtils.getString("KEY_REMEMBER_API_VERSION", "").equals("3") ?
                            "api/rule/external/" : "event-rule-engine/v1/";
                    // The saved token goes with the params. The call runs on the io scheduler and
                    // its results arrive on the main thread, so the toast and dialog calls in the
                    // observer run on the UI thread.
                    ApiClient.getApiService(this, domain + apiVersion).ReqDetailWarning(params, SharePrefUtils.getString("KEY_TOKEN", ""))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<JsonObject>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    // Registering here is what lets onDestroy's clear() dispose of
                                    // the pending request.
                                    compositeDisposable.add(d);
                                }

                                @Override
                                public void onNext(JsonObject jsonObject) {
                                    Log.e("AAAAAAA", "callDetailWarning: " + jsonObject);
                                    if (jsonObject != null) {
                                        Gson gson = new Gson();
                                        // The JSON is re-parsed into WarningSSDetail, and the
                                        // branch is chosen by the code field inside the body, not
                                        // by the HTTP status of the response.
                                        WarningSSDetail warningSSDetail = gson.fromJson(jsonObject.toString(), WarningSSDetail.class);
                                        if (warningSSDetail.getCode() == HttpURLConnection.HTTP_OK) {
                                            try {
                                                // If the warning data is null, this call throws, and
                                                // the exception is logged and swallowed.
                                                warningSSDetail.getWarningData().getDetectedTime();
                                            } catch (Exception e) {
                                                Log.e(TAG, e.getMessage(), e);
                                            }
                                        } else if (warningSSDetail.getCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
                                            Toast toast = Toasty.error(getApplicationContext(), warningSSDetail.getMessage(), Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();
                                        }
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Under the RxJava contract, onError and onComplete are
                                    // mutually exclusive, so the dialog is dismissed once on each
                                    // path.
                                    e.printStackTrace();
                                    dismissProgressDialog(progressDialog);
                                    Toast toast = Toasty.error(getApplicationContext(), getString(R.string.error_exception), Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }

                                @Override
                                public void onComplete() {
                                    dismissProgressDialog(progressDialog);
                                }
                            });
                } catch (Exception ex) {
                    // Catches exceptions thrown while building the params or the request chain,
                    // before any result arrives.
                    Log.e(TAG, ex.getMessage(), ex);
                    ex.printStackTrace();
                }
            } catch (Exception ex) {
                // Outer catch: it also closes the dialog shown above.
                dismissProgressDialog(progressDialog);
                Log.e(TAG, ex.getMessage(), ex);
                ex.printStackTrace();
            }
        }
    }

    /*
     * when user click view on image
     * */
    @Override
    public void onClick(View view) {
        // isExpired, handleExpired and resetTimeExpired come from BaseActivity. Every click either
        // diverts to handleExpired and stops, or resets the expiry timer before acting.
        if (isExpired) {
            handleExpired();
            return;
        } else {
            resetTimeExpired();
        }
        // Ids without a case, such as the two RecyclerViews that registered this listener, get
        // only the expiry check.
        switch (view.getId()) {
            // when user click full screen button
            case R.id.bt_fullscreen:
                fullScreen();
                break;
            // when user click back button on tool bar
            case R.id.btn_toolbar_left:
                onBackPressed();
                break;
            // when user click mute button
            case R.id.ic_sound:
                ic_Sound.setVisibility(View.GONE);
                ic_sound_mute.setVisibility(View.VISIBLE);
                // With no player yet, the next clip follows the icon.
                if (simpleExoPlayer != null) {
                    // The current volume is saved before it is zeroed, so unmute can restore that
                    // level rather than full volume.
                    currentVolume = simpleExoPlayer.getVolume();
                    simpleExoPlayer.setVolume(0);
                }
                break;
            // when user click unmute button
            case R.id.ic_sound_mute:
                ic_sound_mute.setVisibility(View.GONE);
                ic_Sound.setVisibility(View.VISIBLE);
                // Unmuting restores the volume the player had when muted, full volume if none had.
                if (simpleExoPlayer != null) {
                    simpleExoPlayer.setVolume(currentVolume);
                }
                break;
            // when user click pause button
            case R.id.pauseView:
                // The icons are swapped even when no player exists yet.
                if (simpleExoPlayer != null) {
                    simpleExoPlayer.setPlayWhenReady(false);
                }
                pauseView.setVisibility(View.GONE);
                playerVideo.setVisibility(View.VISIBLE);
                break;
            // when user click play button
            case R.id.playerVideo:
                if (simpleExoPlayer != null) {
                    simpleExoPlayer.setPlayWhenReady(true);
                }
                playerVideo.setVisibility(View.GONE);
                pauseView.setVisibility(View.VISIBLE);
                break;

            // when user click view more
            case R.id.tex_see_more:
                // Raises the adapter limit to the full list size, for example 7 nearby cameras
                // gives a limit of 7. Setting the adapter again makes every row rebind, and hiding
                // the link means this works once per screen.
                if (!(DetailWarningActivity.mediaDTOList_Arounds == null && DetailWarningActivity.mediaDTOList_Sources == null)) {
                    aroundCameraAdapter.setLimit(DetailWarningActivity.mediaDTOList_Arounds.size());
                    recyclerViewAround.setAdapter(aroundCameraAdapter);
                    aroundCameraAdapter.notifyDataSetChanged();
                    tex_see_more.setVisibility(View.GONE);
                }
                // Runs as well when HandlingWarningsActivity's lists are set. If both screens'
                // lists are set, this second call sets the limit on the adapter that
                // createActivityView built last.
                if (!(HandlingWarningsActivity.mediaDTOList_Arounds == null && HandlingWarningsActivity.mediaDTOList_Sources == null)) {
                    aroundCameraAdapter.setLimit(HandlingWarningsActivity.mediaDTOList_Arounds.size());
                    recyclerViewAround.setAdapter(aroundCameraAdapter);
                    aroundCameraAdapter.notifyDataSetChanged();
                    tex_see_more.setVisibility(View.GONE);
                }
                break;
        }
    }

    /*
     * display video
     * */
    private void playVideo() {
        // Guarded by the same session-expiry check as onClick, so an expired session never starts
        // a clip.
        if (isExpired) {
            handleExpired();
            return;
        } else {
            resetTimeExpired();
        }
        try {
            // The player of the clip shown before is released before a new one is built.
            if (simpleExoPlayer != null) {
                simpleExoPlayer.release();
            }
            // Undoes the disabled play button from an earlier error.
            playerVideo.setClickable(true);
            progressBar.setVisibility(View.VISIBLE);
            imgNoCamera.setVisibility(View.GONE);
            Log.e("AAAAA", "playerView: " + url);
            Uri uri = Uri.parse(url);
            DefaultLoadControl defaultLoadControl = new DefaultLoadControl();
            BandwidthMeter bandWidthMeter = new DefaultBandwidthMeter();
            TrackSelector trackSelectionFactory = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory());
            // This factory-built player stays in use only when url contains neither ".m3u8" nor
            // ".mp4". In that case no source is prepared and it is not attached to playerView,
            // though the listener below is still added to it.
            simpleExoPlayer = ExoPlayerFactory.newSimpleInstance(this, trackSelectionFactory, defaultLoadControl);
            // Both branches fetch media over HTTP, with a user agent built from the app name.
            DataSource.Factory mediaDataSource = new DefaultHttpDataSourceFactory(Util.getUserAgent(this, this.getString(R.string.app_name)));
            // The choice is by substring and HLS is checked first. A url such as
            // ".../live.m3u8?t=1" plays as HLS, and one containing both extensions also plays as
            // HLS.
            if (url.contains(".m3u8")) {
                // Chunkless preparation lets the HLS source prepare from the playlist alone,
                // without first downloading media segments.
                HlsMediaSource mediaSource = new HlsMediaSource.Factory(mediaDataSource)
                        .setAllowChunklessPreparation(true)
                        .createMediaSource(uri);
                // The factory's player is released as the builder's replaces it.
                simpleExoPlayer.release();
                simpleExoPlayer = new SimpleExoPlayer.Builder(this).build();
                playerView.setKeepScreenOn(true);
                // The two false arguments are resetPosition and resetState. The player is new, so
                // there is no earlier position or state to keep.
                simpleExoPlayer.prepare(mediaSource, false, false);
                simpleExoPlayer.setPlayWhenReady(true);
                playerView.requestFocus();
                // Attaching the player to the view is what puts the video on screen. It comes
                // after prepare and play-when-ready are set.
                playerView.setPlayer(simpleExoPlayer);
            } else if (url.contains(".mp4")) {
                // Same steps as the HLS branch with a progressive source, except the source is
                // built after the replacement player.
                simpleExoPlayer.release();
                simpleExoPlayer = new SimpleExoPlayer.Builder(this).build();
                MediaSource mediaSource = new ProgressiveMediaSource.Factory(mediaDataSource).createMediaSource(uri);
                playerView.setKeepScreenOn(true);
                simpleExoPlayer.prepare(mediaSource, false, false);
                simpleExoPlayer.setPlayWhenReady(true);
                playerView.requestFocus();
                playerView.setPlayer(simpleExoPlayer);
            }
            // A new clip follows the mute state on screen.
            if (ic_sound_mute.getVisibility() == View.VISIBLE) {
                // Done after a branch may have swapped players, so the mute applies to whichever
                // player is finally kept.
                simpleExoPlayer.setVolume(0);
            }
            simpleExoPlayer.addListener(new Player.EventListener() {

                @Override
                public void onTimelineChanged(Timeline timeline, int reason) {
                    Log.e("VVVVVVVV", "onTimelineChanged: " + timeline);
                    Log.e("VVVVVVVV", "onTimelineChanged: " + reason);
                    Player.EventListener.super.onTimelineChanged(timeline, reason);
                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                    Log.e("VVVVVVVV", "onTracksChanged: " + trackGroups.length);
                    Player.EventListener.super.onTracksChanged(trackGroups, trackSelections);
                }

                @Override
                public void onLoadingChanged(boolean isLoading) {
                    Log.e("VVVVVVVV", "onLoadingChanged: ");
                    Player.EventListener.super.onLoadingChanged(isLoading);
                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    Log.e("VVVVVVVV", "onPlayerStateChanged: ");
                    Player.EventListener.super.onPlayerStateChanged(playWhenReady, playbackState);
                    // BUFFERING shows the spinner. READY hides it and enables the play button.
                    // ENDED reveals the source camera list. IDLE changes nothing.
                    if (playbackState == ExoPlayer.STATE_BUFFERING) {
                        progressBar.setVisibility(View.VISIBLE);
                    } else if (playbackState == ExoPlayer.STATE_READY) {
                        progressBar.setVisibility(View.GONE);
                        playerVideo.setEnabled(true);
                    } else if (playbackState == ExoPlayer.STATE_ENDED) {
                        ll_camera_source.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
                    Log.e("VVVVVVVV", "onPlaybackSuppressionReasonChanged: ");
                    Player.EventListener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
                }

                @Override
                public void onIsPlayingChanged(boolean isPlaying) {
                    Log.e("VVVVVVVV", "onIsPlayingChanged: ");
                    Player.EventListener.super.onIsPlayingChanged(isPlaying);
                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {
                    Log.e("VVVVVVVV", "onRepeatModeChanged: ");
                    Player.EventListener.super.onRepeatModeChanged(repeatMode);
                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                    Log.e("VVVVVVVV", "onShuffleModeEnabledChanged: ");
                    Player.EventListener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    Log.e("VVVVVVVV", "onPlayerError: ");
                    Player.EventListener.super.onPlayerError(error);
                    // After an error, the play button is shown but made unclickable and the error
                    // image appears. The next playVideo() call makes the button clickable again
                    // and hides the image.
                    simpleExoPlayer.setPlayWhenReady(false);
                    pauseView.setVisibility(View.GONE);
                    playerVideo.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    playerVideo.setClickable(false);
                    imgNoCamera.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPositionDiscontinuity(int reason) {
                    Log.e("VVVVVVVV", "onPositionDiscontinuity: ");
                    Player.EventListener.super.onPositionDiscontinuity(reason);
                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                    Log.e("VVVVVVVV", "onPlaybackParametersChanged: ");
                    Player.EventListener.super.onPlaybackParametersChanged(playbackParameters);
                }

                @Override
                public void onSeekProcessed() {
                    Player.EventListener.super.onSeekProcessed();
                }
            });
        } catch (Exception ex) {
            // Any exception during setup, such as a failed parse or player build, ends in a
            // generic error toast.
            Toast toast = Toasty.error(getApplicationContext(), getString(R.string.error_exception), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

    }

    /*
     * set full screen or default screen
     * */
    public void fullScreen() {
        // Each call toggles between the two layouts: portrait with a fixed-height video box, or
        // landscape filling the display with the status bar and toolbar hidden.
        if (isFullScreen) {
            bt_fullscreen.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_vector_full));
            //set the screen to portrait
            ViewVideoWarningMainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            int dpValue = 210;
            final float d = getResources().getDisplayMetrics().density;
            // Converts 210 dp to pixels, rounding to the nearest pixel by adding 0.5 before
            // truncating. At density 3, 210 × 3 + 0.5 = 630.5 gives 630 px.
            int heightInPixels = (int) (dpValue * d + 0.5f);
            ll_view_video.getLayoutParams().height = heightInPixels;
            ll_view_video.getLayoutParams().width = LayoutParams.MATCH_PARENT;
            showStatusBar();
            showToolBarLayout();
            isFullScreen = false;
        } else {
            bt_fullscreen.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_vector_no_full));
            //Set the screen to land scape
            ViewVideoWarningMainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            //get device width and height in pixel
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // Width and height are swapped below on the basis that the metrics still describe the
            // portrait display. A reading of 1080 wide by 2340 high gives a 2340 × 1080 landscape
            // box.
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;
            int width = displayMetrics.widthPixels;
            //set video size is 100% device
            ll_view_video.getLayoutParams().width = height;
            ll_view_video.getLayoutParams().height = width;
            hideStatusBar();
            hideToolBarLayout();
            isFullScreen = true;
        }
    }

    /*
     * when user click view item
     * */
    AroundCameraAdapter.ClickItemAD clickItemAD = new AroundCameraAdapter.ClickItemAD() {
        @Override
        public void onClick(MediaDTOListAround mediaDTOList, int position) {
            // Stops the current player before playVideo() builds a new one for the chosen nearby
            // camera, which plays at once, so the pause icon is shown.
            url = mediaDTOList.getVideo();
            if (simpleExoPlayer != null) {
                simpleExoPlayer.setPlayWhenReady(false);
                simpleExoPlayer.getPlaybackState();
                // stop() halts the old player before playVideo releases it and builds the next
                // one.
                simpleExoPlayer.stop();
                pauseView.setVisibility(View.VISIBLE);
                playerVideo.setVisibility(View.GONE);
            }
            playVideo();
        }
    };

    /*
     * when user click item
     * */
    SourceCameraAdapter.ClickItemSC clickItemSC = new SourceCameraAdapter.ClickItemSC() {
        @Override
        public void onClick(MediaDTOListSource mediaDTOListSource, int position) {
            // Same steps as the nearby-camera callback, for a source camera: switch url, stop the
            // current player, show the pause icon, then rebuild with playVideo.
            url = mediaDTOListSource.getVideo();

            if (simpleExoPlayer != null) {
                simpleExoPlayer.setPlayWhenReady(false);
                simpleExoPlayer.getPlaybackState();
                simpleExoPlayer.stop();
                pauseView.setVisibility(View.VISIBLE);
                playerVideo.setVisibility(View.GONE);
            }
            playVideo();
        }
    };

    /*
     * when configuration changes, re-apply the saved language
     * */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SharedPreferences mSettings = getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE);
        // With no saved choice, the language falls back to "vi". changeLanguage is a BaseActivity
        // method.
        String mCurrentLang = mSettings.getString("KEY_LANGUAGE", "vi");
        changeLanguage(mCurrentLang);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (simpleExoPlayer != null) {
            // Pausing keeps the player and its position, so playback can pick up where it left
            // off.
            simpleExoPlayer.setPlayWhenReady(false);
            simpleExoPlayer.getPlaybackState();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (simpleExoPlayer != null) {
            // onRestart runs only after the activity was stopped, so a pause that never reached
            // onStop does not resume here. When it does run, it resumes playback whatever the play
            // and pause icons currently show.
            simpleExoPlayer.setPlayWhenReady(true);
            simpleExoPlayer.getPlaybackState();
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the disposables cancels any pending detail request. The dialog is then
        // dismissed and dropped, and the player is released before the base class is destroyed.
        EventBus.getDefault().unregister(this);
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        if (progressDialog != null) {
            dismissProgressDialog(progressDialog);
            progressDialog = null;
        }
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setPlayWhenReady(false);
            simpleExoPlayer.getPlaybackState();
            // Release comes after playback is halted and before super.onDestroy. The field keeps
            // its reference but the player can no longer be used.
            simpleExoPlayer.release();
        }
        super.onDestroy();
    }
}
