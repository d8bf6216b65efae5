/*
 * Shows a grid of camera tiles, each playing an HLS recording through its own ExoPlayer and sized
 * and padded from the tile size and column count the host sets. Binding a tile stores its holder
 * in listHolder under its position. The adapter-wide calls for speed, speaker, pause/resume and
 * release reach players only through that map. The per-position update calls instead change the
 * camera model and rebind the tile through notifyItemChanged. Taps on the frame, zoom and option
 * buttons move selectPosition and the selected state of tile frames, and report to the listeners
 * the host registers. A player is built on bind when the holder has none, and released on detach,
 * on every resizeLayoutItem call after the first, or on releasePlayer.
 */
package com.jalrolix.cameraplatform.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.jalrolix.cameraplatform.R;
import com.jalrolix.cameraplatform.customview.PlayerViewExo;
import com.jalrolix.cameraplatform.model.cdn.DataHelper;
import com.jalrolix.cameraplatform.model.response.camera.ListCamera;
import com.jalrolix.cameraplatform.model.response.camera.profile.Profile;
import com.jalrolix.cameraplatform.util.LogUtil;
import com.jalrolix.cameraplatform.util.SharePrefUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class CameraPlayBackAdapter extends BaseAdapter<ListCamera, CameraPlayBackAdapter.CameraPlayBackViewHolder> {
    private String TAG = CameraPlayBackAdapter.class.getName();
    /**
     * Set only by changeDataAdapter. A value of 1 means a single-tile layout: no frame padding,
     * zoom enabled on the player, and the zoom button reports a double click instead of a zoom
     * action.
     */
    private int numberColumns;
    /**
     * Counts resizeLayoutItem calls so the first sizing pass keeps the players and every later one
     * releases them.
     */
    private int resizeCount = 0;
    /**
     * Tile size in pixels, applied to each item's layout params on every bind.
     */
    private int itemHeight;
    private int itemWidth;
    private OnPlayerStateListener onPlayerStateListener;
    private OnItemCameraFocusListener itemCameraFocusListener;
    private OnItemSwitchResolutionListener itemSwitchResolutionListener;
    private OnItemZoomActionListener itemZoomActionListener;
    /**
     * Adapter position of the selected tile, or -1 for none. changeSpeaker uses it as its target,
     * and taps, buttons and the update calls all overwrite it.
     */
    private int selectPosition = -1;
    public final String apiVersion;

    public CameraPlayBackAdapter(Activity activity, List<ListCamera> cameraList) {
        super(activity, cameraList);
        // Read once at construction, so a later change to the stored preference is not seen by
        // this adapter.
        apiVersion = SharePrefUtils.getString("KEY_REMEMBER_API_VERSION", "");
        listHolder.clear();
    }

    /**
     * Stores the size for the next binds only; tiles already on screen keep their layout params
     * until they are rebound.
     */
    public void resizeLayoutItem(int itemHeight, int itemWidth) {
        resizeCount++;
        if (resizeCount > 1) {
            releasePlayer();
        }
        this.itemHeight = itemHeight;
        this.itemWidth = itemWidth;
    }

    /**
     * Unlike resizeLayoutItem, this resizes every tracked tile right away and keeps the players
     * running. Untracked tiles pick up the size when they are next bound.
     */
    public void resizeItemLandscape(int itemHeight, int itemWidth) {
        this.itemHeight = itemHeight;
        this.itemWidth = itemWidth;
        for (CameraPlayBackViewHolder viewHolder : listHolder.values()) {
            ViewGroup.LayoutParams params = viewHolder.itemView.getLayoutParams();
            params.width = this.itemWidth;
            params.height = this.itemHeight;
            viewHolder.itemView.setLayoutParams(params);
        }
    }

    @Override
    public CameraPlayBackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.item_video_play_back, parent, false);
        return new CameraPlayBackViewHolder(view);
    }

    /**
     * Keyed by adapter position: the holder bound there last, which holds the tile's player after a
     * rebind. The map is emptied only in the constructor and in changeDataAdapter.
     */
    private HashMap<Integer, CameraPlayBackViewHolder> listHolder = new LinkedHashMap<>();

    /**
     * Returns the number of tracked holders, or 0 when the map is null.
     */
    public int getListHolderSize() {
        return listHolder == null ? 0 : listHolder.size();
    }

    public void releasePlayer() {
        // A null holder makes requireNonNull throw. The catch logs it inside the loop, so the
        // remaining holders are still released.
        for (Map.Entry<Integer, CameraPlayBackViewHolder> entry : listHolder.entrySet()) {
            try {
                Objects.requireNonNull(entry.getValue()).releasePlayer();
            } catch (NullPointerException nullPointerException) {
                Log.e(TAG, nullPointerException.getMessage(), nullPointerException);
                nullPointerException.printStackTrace();
            }
        }
    }

    /**
     * Changes only players that exist now. The stored speed on each camera is untouched, so a tile
     * that is rebound later starts again at its camera's speed.
     */
    public void updateSpeed(float newSpeed) {
        for (Map.Entry<Integer, CameraPlayBackViewHolder> entry : listHolder.entrySet()) {
            entry.getValue().updateSpeed(newSpeed);
        }
    }

    /**
     * The map is cleared before the data is replaced, so no stale position receives speaker or
     * play-state calls. notifyDataSetChanged then rebinds the visible tiles, which fills the map
     * again.
     */
    public void changeDataAdapter(List<ListCamera> cameraList, int time, int numberColumns) {
        listHolder.clear();
        this.numberColumns = numberColumns;
        getDatas().clear();
        getDatas().addAll(cameraList);
        notifyDataSetChanged();
    }

    /**
     * Shared by all tiles. A tap on one tile followed within 300 ms by a tap on another tile also
     * counts as a double click on the second tile.
     */
    private long lastClickTime = -1;

    /**
     * Stores the new start and range times on the camera's playback item, then rebinds the tile on
     * the UI thread so the next bind plays from them. The posted task reads selectPosition when it
     * runs, so a change to selectPosition before then moves the rebind to the other position.
     */
    public void updateTimeInPlayback(long startTime, long currentTime, int position) {
        this.selectPosition = position;
        ListCamera camera = get(selectPosition);
        if (camera != null) {
            camera.getPlaybackItem().setStartTimeLong(startTime);
            camera.getPlaybackItem().setRangeTimeLong(currentTime);
            getActivity().runOnUiThread(() -> {
                notifyItemChanged(selectPosition);
            });
        }
    }

    /**
     * The speed is stored on the camera and takes effect when the rebind builds a player, which
     * passes camera.getSpeed to setPlaybackParameters. For example, 2.0f gives double speed.
     */
    public void updateSpeedPlayback(float speed, int position) {
        this.selectPosition = position;
        ListCamera camera = get(selectPosition);
        if (camera != null) {
            camera.setSpeed(speed);
            getActivity().runOnUiThread(() -> {
                notifyItemChanged(selectPosition);
            });
        }
    }

    /**
     * resolution becomes the profile index that initPlayer uses to choose the source record, so it
     * must be below the size of the profile list in use.
     */
    public void updateResolution(int resolution, int position) {
        this.selectPosition = position;
        ListCamera camera = get(selectPosition);
        if (camera != null) {
            camera.setResolutionPosition(resolution);
            getActivity().runOnUiThread(() -> {
                notifyItemChanged(selectPosition);
            });
        }
    }

    /**
     * Acts on the current selectPosition rather than on a position argument. When the task runs
     * with no holder tracked at that position, only the camera's flag changes, for its next bind.
     */
    public void changeSpeaker(boolean speaker) {
        Log.e(TAG, "changeSpeaker:1 " + speaker);
        ListCamera camera = get(selectPosition);
        if (camera != null) {
            camera.setSpeaker(speaker);
            getActivity().runOnUiThread(() -> {
                if (listHolder.get(selectPosition) != null) {
                    listHolder.get(selectPosition).changeSpeaker(speaker);
                }
            });
        }
    }

    /**
     * Pauses or resumes every tracked tile. The try block covers only the posting of the task.
     */
    public void changeStateMedia(boolean play) {
        Log.e(TAG, "changeSpeaker:1 " + play);
        try {
            getActivity().runOnUiThread(() -> {
                for (Map.Entry<Integer, CameraPlayBackViewHolder> entry : listHolder.entrySet()) {
                    entry.getValue().changeStateMedia(play);
                }
            });
        } catch (Exception exception) {
            Log.e(TAG, "changeStateMedia: " + exception);
        }
    }

    @Override
    public void onBindViewHolder(CameraPlayBackViewHolder holder, int position) {
        // Each bind reapplies the stored tile size, so a recycled view takes the current
        // dimensions.
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        layoutParams.height = itemHeight;
        layoutParams.width = itemWidth;
        holder.itemView.setLayoutParams(layoutParams);
        ListCamera camera = get(position);
        // A holder recycled into another position leaves the key it was bound at before.
        listHolder.values().remove(holder);
        listHolder.put(position, holder);
        // Single-column tiles have no padding; in the grid every side gets 2 px.
        if (numberColumns == 1) {
            holder.rlFrame.setPadding(0, 0, 0, 0);
        } else {
            holder.rlFrame.setPadding(2, 2, 2, 2);
        }
        // position is captured at bind time, so the tap and button handlers report that position
        // until the tile is bound again.
        holder.camPlayback.setOnClickListener(view1 -> {
            Log.e(TAG, "onClick: " + holder.camPlayback.isSelected());
            long clickTime = System.currentTimeMillis();
            // Two taps within 300 ms count as a double click
            if (clickTime - lastClickTime < 300) {
                if (itemCameraFocusListener != null) {
                    itemCameraFocusListener.IDoubleClickCamera(get(position), position);
                }
            } else {
                // A single tap on the already selected tile clears the selection; a tap on any
                // other tile selects it.
                if (selectPosition == position) {
                    selectPosition = -1;
                } else {
                    selectPosition = position;
                }
                if (itemCameraFocusListener != null) {
                    itemCameraFocusListener.ICameraFocus(get(position), position);
                }
            }
            lastClickTime = clickTime;
            // Runs after both branches, so even a double click toggles the frame's selected state.
            resetFocus(position, holder);
        });

        if (camera != null) {
            holder.tvNoCamera.setVisibility(View.GONE);
            holder.tvLocation.setText(camera.getNameSubDevice());
            holder.tvCameraStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
            holder.tvCameraStatus.setBackgroundResource(R.drawable.background_camera_online);
            holder.bindData(camera, position);
            holder.btn_zoom.setOnClickListener(view1 -> {
                Log.e("PlayBackFragment", "onClick: btn_zoom" + position);
                selectPosition = position;
                // In the grid the zoom button asks the host to zoom into this tile. When only one
                // tile is shown, it reports a double click instead.
                if (numberColumns != 1) {
                    if (itemZoomActionListener != null) {
                        itemZoomActionListener.onClick(position, get(position));
                    }
                } else {
                    if (itemCameraFocusListener != null) {
                        itemCameraFocusListener.IDoubleClickCamera(get(position), position);
                    }
                }
                resetFocus(position, holder);
            });
            holder.btn_options.setOnClickListener(view1 -> {
                Log.e("PlayBackFragment", "onClick: btn_options" + position);
                selectPosition = position;
                resetFocus(position, holder);
                // Has no null check on the listener, so setItemOptionActionListener must be called
                // before an option button can be tapped. The bitmap is the current video frame
                // from getImageBitmap.
                itemOptionActionListener.onClick(position, camera, holder.getImageBitmap());
            });
        } else {
            LogUtil.e("onBindViewHolder: Camera null");
            // The no-camera text is set here, but tvNoCamera's visibility is not changed by
            // noCamera.
            noCamera(holder, position, CameraLivePreviewAdapter.STATUS_CAMERA_NO_CAMERA);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull CameraPlayBackViewHolder holder) {
        if (holder.mPlayer != null) {
            holder.releasePlayer();
        }
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Clears the selected state on holders stored under keys 0 up to the map size minus one,
     * skipping adapterPosition. It then flips the selected state of the tapped holder. Nothing
     * changes while the map is empty.
     */
    public void resetFocus(int adapterPosition, CameraPlayBackViewHolder holder) {
        if (listHolder != null && !listHolder.isEmpty()) {
            for (int i = 0; i < listHolder.size(); i++) {
                CameraPlayBackViewHolder currentHolder = listHolder.get(i);
                if (currentHolder != null) {
                    if (adapterPosition != i) {
                        currentHolder.camPlayback.setSelected(false);
                    }
                }
            }
            if (holder != null) {
                if (holder.camPlayback.isSelected()) {
                    holder.camPlayback.setSelected(false);
                } else {
                    holder.camPlayback.setSelected(true);
                }
            }
        }
    }

    public interface OnPlayerStateListener {
        void onPlayerStateChange(int state);

        void onPlayerErr(String msg);
    }

    /**
     * Only the no-camera and offline statuses set a text; any other status keeps the old text.
     * Every call hides the player and the loading layout and shows the no-data image.
     */
    private void noCamera(CameraPlayBackViewHolder holder, int position, int status) {
        if (status == CameraLivePreviewAdapter.STATUS_CAMERA_NO_CAMERA) {
            holder.tvNoCamera.setText(getActivity().getString(R.string.label_no_camera));
        } else if (status == CameraLivePreviewAdapter.STATUS_CAMERA_OFFLINE) {
            holder.tvNoCamera.setText(getActivity().getString(R.string.text_no_data));
        }
        holder.playerView.setVisibility(View.GONE);
        holder.layoutLoading.setVisibility(View.GONE);
        holder.imgNoData.setVisibility(View.VISIBLE);
    }

    public void setOnPlayerStateListener(OnPlayerStateListener onPlayerStateListener) {
        this.onPlayerStateListener = onPlayerStateListener;
    }

    public void setItemCameraFocusListener(
        OnItemCameraFocusListener itemCameraFocusListener) {
        this.itemCameraFocusListener = itemCameraFocusListener;
    }

    public void setItemSwitchResolutionListener(
        OnItemSwitchResolutionListener itemSwitchResolutionListener) {
        this.itemSwitchResolutionListener = itemSwitchResolutionListener;
    }

    public void setItemZoomActionListener(OnItemZoomActionListener itemZoomActionListener) {
        this.itemZoomActionListener = itemZoomActionListener;
    }

    private OnItemOptionActionListener itemOptionActionListener;

    public void setItemOptionActionListener(
        OnItemOptionActionListener itemOptionActionListener) {
        this.itemOptionActionListener = itemOptionActionListener;
    }

    /**
     * Receives the tile's position, its camera and a snapshot of its current video frame.
     */
    public interface OnItemOptionActionListener {
        void onClick(int position, ListCamera camera, Bitmap bitmap);
    }

    /**
     * ICameraFocus reports a single tap on a tile. IDoubleClickCamera reports a double tap, or the
     * zoom button when only one tile is shown.
     */
    public interface OnItemCameraFocusListener {
        void ICameraFocus(ListCamera camera, int position);

        void IDoubleClickCamera(ListCamera camera, int position);
    }

    public interface OnItemSwitchResolutionListener {
        void onSwitch(ListCamera camera, int position);
    }

    public interface OnItemZoomActionListener {
        void onClick(int position, ListCamera camera);
    }

    public class CameraPlayBackViewHolder extends BaseViewHolder<ListCamera> {
        /**
         * Null until initPlayer builds a player, and null again after releasePlayer or
         * changeResolution. Every player call in this holder checks it first.
         */
        SimpleExoPlayer mPlayer;
        @BindView(R.id.video_live_view)
        PlayerViewExo playerView;
        @BindView(R.id.ll_frame)
        LinearLayout rlFrame;
        @BindView(R.id.progress_bar)
        AVLoadingIndicatorView progressBar;
        @BindView(R.id.tv_location)
        AppCompatTextView tvLocation;
        @BindView(R.id.ll_loading)
        LinearLayout layoutLoading;
        @BindView(R.id.tv_no_camera)
        TextView tvNoCamera;
        @BindView(R.id.ll_error)
        LinearLayout llError;
        @BindView(R.id.tv_camera_status)
        TextView tvCameraStatus;
        @BindView(R.id.btn_zoom)
        ImageButton btn_zoom;
        @BindView(R.id.btn_options)
        ImageButton btn_options;
        @BindView(R.id.tv_label_resolution)
        ImageView imgResolution;
        @BindView(R.id.img_no_data)
        ImageView imgNoData;
        @BindView(R.id.ll_header)
        LinearLayout llHeader;
        @BindView(R.id.camPlayback)
        FrameLayout camPlayback;

        private CameraPlayBackViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(ListCamera camera, int position) {
            if (camera != null) {
                playVideo(camera);
                enableZoomVideo();
            } else {
                LogUtil.e("bindData: Camera null");
                noCamera(CameraPlayBackViewHolder.this, getAdapterPosition(), CameraLivePreviewAdapter.STATUS_CAMERA_OFFLINE);
            }
        }

        private void enableZoomVideo() {
            // Zoom on the player and the zoom button's icon both follow the adapter's current
            // column count.
            if (numberColumns == 1) {
                playerView.setZoom(true);
                btn_zoom.setImageResource(R.drawable.ic_full_out);
            } else {
                playerView.setZoom(false);
                btn_zoom.setImageResource(R.drawable.ic_full_in);
            }
        }

        public void playVideo(ListCamera camera) {
            // The loading layout stays visible until the player reports that it is playing, or
            // until noCamera hides it.
            layoutLoading.setVisibility(View.VISIBLE);
            imgNoData.setVisibility(View.GONE);
            if (mPlayer == null) {
                initPlayer(camera);
            } else {
                releasePlayer();
            }
            // When no player was built, for example because the playback item is missing,
            // playerState attaches no listener.
            playerState();
        }

        private void updateSpeed(float newSpeed) {
            if (mPlayer != null) {
                mPlayer.setPlaybackParameters(new PlaybackParameters(newSpeed));
            }
        }

        private void initPlayer(ListCamera camera) {
            // Without a playback item there are no times to build a URL from, so the tile stays in
            // its loading state.
            if (camera.getPlaybackItem() == null) {
                return;
            }
            // With no profile in either list, a start time other than 0 marks the tile offline.
            if ((camera.getListProfile() == null || camera.getListProfile().isEmpty()) &&
                (camera.getListProfiles() == null || camera.getListProfiles().isEmpty()) &&
                (camera.getPlaybackItem().getStartTimeLong() != 0L)) {
                noCamera(this, getAdapterPosition(), CameraLivePreviewAdapter.STATUS_CAMERA_OFFLINE);
                return;
            }
            String url = null;
            // getListProfile takes precedence whenever it is non-empty. getResolutionPosition
            // indexes into the chosen list, so it must be below that list's size.
            if (camera.getListProfile() != null && !camera.getListProfile().isEmpty()) {
                if (camera.getResolutionPosition() != 0) {
                    // Example: a resolution position of 2 with three profiles selects the third
                    // profile's source record. Combined with the playback item, it gives the HLS
                    // URL.
                    url = DataHelper.getInputUrlSouce(camera.getListProfile().get(camera.getResolutionPosition()).getSourceRecord(), camera.getPlaybackItem());
                } else {
                    url = DataHelper.getInputUrlSouce(camera.getListProfile().get(0).getSourceRecord(), camera.getPlaybackItem());
                }
            } else {
                if (camera.getResolutionPosition() != 0) {
                    url = DataHelper.getInputUrlSouce(camera.getListProfiles().get(camera.getResolutionPosition()).getSourceRecord(), camera.getPlaybackItem());
                } else {
                    url = DataHelper.getInputUrlSouce(camera.getListProfiles().get(0).getSourceRecord(), camera.getPlaybackItem());
                }
            }
            Log.e("Playback", "initPlayer: " + url);
            Uri uri = Uri.parse(url);
            // Chunkless preparation lets the source prepare from the playlist alone, without
            // loading media chunks first. Every request goes through the factory below, which adds
            // the token header.
            HlsMediaSource mediaSource = new HlsMediaSource.Factory(factory)
                .setAllowChunklessPreparation(true)
                .createMediaSource(uri);

            // The new player is prepared right away and starts as soon as it is ready. It takes
            // its speed and volume from the camera model, muted when isSpeaker is false.
            mPlayer = new SimpleExoPlayer.Builder(getActivity()).build();
            mPlayer.prepare(mediaSource);
            mPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            mPlayer.setPlaybackParameters(new PlaybackParameters(camera.getSpeed()));
            mPlayer.setPlayWhenReady(true);
            playerView.requestFocus();
            playerView.setPlayer(mPlayer);
            if (camera.isSpeaker()) {
                mPlayer.setVolume(1.0f);
            } else {
                mPlayer.setVolume(0.0f);
            }
        }

        /**
         * Every HTTP request for the stream gets a user agent built from the app name and the
         * session's token in the Token header, as the REST calls send it. The
         * defaultRequestProperties argument is not applied.
         */
        HttpDataSource.BaseFactory factory = new HttpDataSource.BaseFactory() {
            @Override
            protected HttpDataSource createDataSourceInternal(HttpDataSource.RequestProperties
                                                                  defaultRequestProperties) {
                HttpDataSource.Factory mediaDataSourceFactory = new DefaultHttpDataSourceFactory(Util.getUserAgent(getActivity(), getActivity().getString(R.string.app_name)));
                HttpDataSource dataSource = mediaDataSourceFactory.createDataSource();
                dataSource.setRequestProperty("Token", SharePrefUtils.getString("KEY_TOKEN", ""));
                return dataSource;
            }
        };

        /**
         * Changes only the live player's volume: 1 for speaker on, 0 for off. The stored camera
         * flag is set by the adapter's changeSpeaker.
         */
        private void changeSpeaker(boolean speaker) {
            Log.e(TAG, "changeSpeaker: " + speaker);
            if (mPlayer != null) {
                mPlayer.setVolume(speaker ? 1.0f : 0.0f);
            }
        }

        /**
         * Pausing keeps the player and its position; resuming continues from there.
         */
        private void changeStateMedia(boolean play) {
            if (mPlayer != null) {
                mPlayer.setPlayWhenReady(play);
                mPlayer.getPlaybackState();
            }
        }

        private void changeResolution() {
            if (mPlayer != null) {
                mPlayer.stop();
                mPlayer.clearVideoSurface();
                mPlayer.release();
                playerView.clearFocus();
                mPlayer = null;
            }
        }

        /**
         * Stops, detaches the surface and frees the player, then nulls mPlayer so the next
         * playVideo builds a new one. With no player it does nothing.
         */
        private void releasePlayer() {
            Log.e("AAAAAA", "releasePlayer: ");
            if (mPlayer != null) {
                mPlayer.stop();
                mPlayer.clearVideoSurface();
                mPlayer.release();
                playerView.clearFocus();
                mPlayer = null;
            }
        }

        private void playerState() {
            if (mPlayer != null) {
                mPlayer.addListener(new Player.EventListener() {
                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        if (playbackState == Player.STATE_BUFFERING) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(() -> {
                                layoutLoading.setVisibility(View.VISIBLE);
                                imgNoData.setVisibility(View.GONE);
                            });
                        }
                        if (onPlayerStateListener != null) {
                            onPlayerStateListener.onPlayerStateChange(playbackState);
                        }
                    }

                    @Override
                    public void onIsPlayingChanged(boolean isPlaying) {
                        // Only the start of playback changes the views: it hides every loading,
                        // error and no-data view and shows the player with the status label.
                        if (isPlaying) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(() -> {
                                layoutLoading.setVisibility(View.GONE);
                                playerView.setVisibility(View.VISIBLE);
                                llError.setVisibility(View.GONE);
                                imgNoData.setVisibility(View.GONE);
                                tvNoCamera.setVisibility(View.GONE);
                                tvCameraStatus.setText("Play back");
                                tvCameraStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                                tvCameraStatus.setBackgroundResource(R.drawable.background_camera_online);
                            });
                        }
                    }

                    @Override
                    public void onPlayerError(ExoPlaybackException error) {
                        try {
                            // getSourceException throws IllegalStateException when the error is
                            // not a source error. The catch then only logs it, and the tile keeps
                            // its current views.
                            String err = error.getSourceException().getMessage();
                            // A message goes to the listener (a 401 sends the user to login);
                            // every source error marks the tile offline.
                            if (!TextUtils.isEmpty(err)) {
                                if (onPlayerStateListener != null) {
                                    onPlayerStateListener.onPlayerErr(err);
                                }
                            }
                            LogUtil.e("ExoPlaybackException: Camera null");
                            noCamera(CameraPlayBackViewHolder.this, getAdapterPosition(), CameraLivePreviewAdapter.STATUS_CAMERA_OFFLINE);
                        } catch (Exception exception) {
                            Log.e(TAG, exception.getMessage(), exception);
                        }
                    }
                });
            }
        }

        private Bitmap getImageBitmap() {
            // Relies on the player view rendering into a TextureView; the returned bitmap is a
            // copy of the frame currently on screen.
            TextureView textureView = (TextureView) playerView.getVideoSurfaceView();
            return textureView.getBitmap();
        }
    }
}
