/*
 * Shows a grid of live camera tiles and starts a VtsPlayer for each online camera that has a
 * usable profile source, playing into the tile's PhcVideoView. The column count given to
 * changeDataAdapter decides padding, icon sizes, the zoom icon and whether a single tile gets zoom
 * and loses its tap layer. resizeLayoutItem must run before binding, or tiles get a zero size.
 * Speaker and microphone changes are written to the camera model and then applied on a background
 * thread to the player of the holder that listHolder maps to that position. Tile taps and buttons
 * call back through three listener interfaces set by setters.
 */
package com.jalrolix.cameraplatform.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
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

import com.jalrolix.cameraplatform.R;
import com.jalrolix.cameraplatform.model.response.camera.ListCamera;
import com.jalrolix.cameraplatform.model.response.camera.profile.Profile;
import com.jalrolix.cameraplatform.phcplayer.player.VtsPlayer;
import com.jalrolix.cameraplatform.phcplayer.ui.PhcVideoView;
import com.jalrolix.cameraplatform.util.SharePrefUtils;
import com.jalrolix.cameraplatform.util.Utils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

/**
 * Grid adapter for live camera tiles. Each bound item owns a VtsPlayer in its holder. listHolder
 * maps adapter position to the holder bound there last, and several methods reach tiles through
 * it.
 */
public class CameraLivePreviewAdapter extends BaseAdapter<ListCamera, CameraLivePreviewAdapter.CameraLivePreviewViewHolder> {
    /**
     * Log tag used by the adapter and its holders.
     */
    private String tagName = CameraLivePreviewAdapter.class.getSimpleName();
    private OnItemZoomActionListener itemZoomActionListener;
    private OnItemOptionsActionListener itemOptionsActionListener;
    private OnItemCameraFocusListener itemCameraFocusListener;
    /**
     * Tile size written to every bound item's layout params; both stay 0 until resizeLayoutItem is
     * called.
     */
    private int itemHeight = 0;
    private int itemWidth = 0;
    /**
     * Counts resize calls, so only the second and later calls release the running players.
     */
    private int resizeCount = 0;
    /**
     * Set only by changeDataAdapter and 0 before that. 1 means a single full tile, and 2, 3 and 4
     * choose the offline icon size.
     */
    private int numberColumns;
    /**
     * Written by changeSpeaker, updateResolution and changeDataAdapter to remember the last camera
     * position they acted on.
     */
    private int selectPosition = 0;
    public static int STATUS_CAMERA_ONLINE = 1;
    public static int STATUS_CAMERA_OFFLINE = 2;
    public static int STATUS_CAMERA_NO_CAMERA = 3;
    /**
     * Shared by every tile, so the 300 ms double-tap window in bindData compares taps across all
     * tiles.
     */
    private long lastClickTime = 0;
    /**
     * LinkedHashMap, so releasePlayer and the selection loops visit holders in the order their
     * positions were first put.
     */
    private HashMap<Integer, CameraLivePreviewViewHolder> listHolder = new LinkedHashMap<>();

    public CameraLivePreviewAdapter(Activity mActivity, List<ListCamera> datas) {
        super(mActivity, datas);
    }

    /**
     * Stores the size for later binds and does not notify; the new size shows only when items bind
     * again. From the second call on, every tracked player is released first, e.g. a rotation that
     * sends a new size stops all streams until the rebind creates fresh players.
     */
    public void resizeLayoutItem(int itemHeight, int itemWidth) {
        this.resizeCount++;
        if (resizeCount > 1) {
            releasePlayer();
        }
        this.itemHeight = itemHeight;
        this.itemWidth = itemWidth;
    }

    /**
     * Releases and nulls the player of each holder in listHolder; holders no longer in the map are
     * untouched. An exception is printed and swallowed, which ends the loop, so holders after the
     * failing one keep their players.
     */
    public void releasePlayer() {
        try {
            if (listHolder != null && listHolder.size() > 0) {
                for (CameraLivePreviewViewHolder viewHolder : listHolder.values()) {
                    if (viewHolder.mVtsPlayer != null) {
                        viewHolder.mVtsPlayer.releasePlayer();
                        viewHolder.mVtsPlayer = null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag is stored on the camera model so a later bind sees it. It is applied to the live
     * player on a new thread, when a holder is bound at the position. The try block covers only
     * the lookup and the thread start; anything thrown inside the thread is not caught here.
     */
    public void changeSpeaker(boolean isSpeaker, int position) {
        // The holder is looked up on the calling thread and captured before the thread starts, so
        // the lambda uses the holder that was mapped at call time.
        try {
            this.selectPosition = position;
            ListCamera camera = get(position);
            if (camera != null) {
                camera.setSpeaker(isSpeaker);
                CameraLivePreviewViewHolder viewHolder = listHolder.get(position);
                new Thread(() -> {
                    if (viewHolder != null) {
                        viewHolder.changeSpeaker(isSpeaker);
                    }
                }).start();
            }

        } catch (Exception e) {
            Log.e(tagName, "changeSpeaker:error " + e);
        }
    }

    /**
     * Adapter-wide recording flag, set through setIsRecording; changeMicrophone sets it to true
     * once a holder reports that recording started.
     */
    private boolean isRecording = false;

    public boolean IsRecording() {
        return isRecording;
    }

    public void setIsRecording(boolean isRecording) {
        this.isRecording = isRecording;
    }

    /**
     * Stores the flag on the camera, then on a new thread starts recording with the camera's id or
     * stops it, on the player of the holder at that position. Nothing runs on the player when no
     * holder is mapped there. Exceptions thrown inside the thread are not caught by this try
     * block.
     */
    public void changeMicrophone(boolean isMic, int position) {
        try {
            ListCamera camera = get(position);
            if (camera != null) {
                camera.setMicrophone(isMic);
                CameraLivePreviewViewHolder viewHolder = listHolder.get(position);
                new Thread(() -> {
                    if (viewHolder != null) {
                        viewHolder.changeMicrophone(isMic, camera.getCameraId());
                        if (viewHolder.IsRecording()) {
                            setIsRecording(true);
                        }
                    }
                }).start();
            }
        } catch (Exception e) {
            Log.e(tagName, "changeMic:error " + e);
        }

    }

    /**
     * Players are released before the map is cleared, because releasePlayer reaches players only
     * through listHolder. The new items are copied into the adapter's own list, and the full
     * notify binds every visible tile again with fresh players.
     */
    public void changeDataAdapter(List<ListCamera> datas, int selectPosition, int numberColumns) {
        releasePlayer();
        listHolder.clear();
        this.selectPosition = selectPosition;
        this.numberColumns = numberColumns;
        getDatas().clear();
        getDatas().addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull CameraLivePreviewViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Applies the size from resizeLayoutItem on every bind, so a recycled view always takes
        // the current size.
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        layoutParams.height = itemHeight;
        layoutParams.width = itemWidth;

        holder.itemView.setLayoutParams(layoutParams);
        // A single column fills the tile edge to edge, while grid tiles get a 2 px gap on each
        // side.
        if (numberColumns == 1) {
            holder.rlFrame.setPadding(0, 0, 0, 0);
        } else {
            holder.rlFrame.setPadding(2, 2, 2, 2);
        }
        // A holder recycled into another position leaves the key it was bound at before.
        listHolder.values().remove(holder);
        listHolder.put(position, holder);
        // Offline icon height by column count: 3 gives 20 dp, 2 gives 30 dp, and any other count
        // except 4 gives 40 dp. With 4 columns nothing is set, so the view keeps the height it
        // had, either its last value or the layout's.
        if (numberColumns != 4) {
            if (numberColumns == 3) {
                holder.imgCameraOffline.setMaxHeight(Utils.dp2px(getActivity(),20));
            } else if (numberColumns == 2) {
                holder.imgCameraOffline.setMaxHeight(Utils.dp2px(getActivity(),30));
            } else {
                holder.imgCameraOffline.setMaxHeight(Utils.dp2px(getActivity(),40));
            }
        }

        // A failing item is logged so that the rest of the bind pass goes on.
        try {
            holder.bindData(getDatas().get(position), position);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(tagName, e.getMessage(), e);
        }
    }

    @Override
    public CameraLivePreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = getLayoutInflater().inflate(R.layout.item_video_live_preview, parent, false);
        return new CameraLivePreviewViewHolder(v);
    }

    /**
     * position is the profile index and cameraPosition the adapter position. bindData reads the
     * stored index on the next bind of that camera and plays that profile's source. The notify is
     * posted to the UI thread, so this may be called from any thread.
     */
    public void updateResolution(int position, int cameraPosition) {
        this.selectPosition = cameraPosition;
        ListCamera camera = get(cameraPosition);
        if (camera != null) {
            camera.setResolutionPosition(position);
            getActivity().runOnUiThread(() -> notifyItemChanged(cameraPosition, camera));
        }
    }

    @Override
    public void onViewRecycled(@NonNull CameraLivePreviewViewHolder holder) {
        // The player is released but the reference is kept. The next bindData releases it again
        // and replaces it with a fresh instance. A tile only detached keeps playing, as it comes
        // back from the view cache without a new bind.
        if (holder.mVtsPlayer != null) {
            holder.mVtsPlayer.releasePlayer();
        }
        super.onViewRecycled(holder);
    }

    /**
     * Tile holder that owns one VtsPlayer, the 30-second loading timeout and the click wiring for
     * its camera. The adapter reaches it through listHolder for speaker, microphone and selection
     * changes.
     */
    public class CameraLivePreviewViewHolder extends BaseViewHolder<ListCamera> {

        @BindView(R.id.ll_frame)
        LinearLayout rlFrame;
        @BindView(R.id.videocph_live)
        PhcVideoView videoView;
        @BindView(R.id.progress_bar)
        AVLoadingIndicatorView progressBar;
        @BindView(R.id.tv_location)
        AppCompatTextView tvLocation;
        @BindView(R.id.is_ptz)
        ImageView isPtz;
        @BindView(R.id.empty_view)
        FrameLayout emptyView;
        @BindView(R.id.ll_loading)
        LinearLayout layoutLoading;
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
        @BindView(R.id.ll_camera_offline)
        LinearLayout llCameraOffline;
        @BindView(R.id.ll_no_camera)
        LinearLayout llNoCamera;
        @BindView(R.id.tv_no_camera)
        TextView tvNoCamera;
        @BindView(R.id.tv_camera_offline)
        TextView tvCameraOffline;
        @BindView(R.id.tv_no_data_camera)
        TextView tvNoDataCamera;
        @BindView(R.id.img_camera_offline)
        ImageView imgCameraOffline;
        @BindView(R.id.img_ic_no_camera)
        ImageView imgNoCamera;

        /**
         * Replaced on each online bind, released on recycle, and released and nulled by the
         * adapter's releasePlayer.
         */
        VtsPlayer mVtsPlayer;
        private CameraLivePreviewViewHolder viewHolderSelectPosition;
        /**
         * Loading timeout: when it fires while the loading overlay is still visible, it switches
         * the tile to the error panel and the "Err" label. It checks the overlay when it fires, so
         * it does nothing once playing() or noCamera has hidden the overlay.
         */
        private Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (layoutLoading.getVisibility() == View.VISIBLE) {
                    layoutLoading.setVisibility(View.GONE);
                    llError.setVisibility(View.VISIBLE);
                    tvCameraStatus.setText("Err");
                    tvCameraStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));
                    tvCameraStatus.setBackgroundResource(R.drawable.background_camera_off);
                }
            }
        };
        /**
         * Bound to the looper of the thread that builds the holder, which is where
         * onCreateViewHolder runs.
         */
        private Handler handler = new Handler();


        private CameraLivePreviewViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(ListCamera camera, int position) {
            Log.e("AAAAAA", "bindData: " + camera);
            // A holder that showed one camera alone gets its tap layer back in the grid.
            emptyView.setVisibility(View.VISIBLE);
            // A null item shows the no-camera state, and no player is touched.
            if (camera != null) {
                btn_zoom.setVisibility(View.VISIBLE);
                btn_options.setVisibility(View.VISIBLE);
                // The loading overlay is shown for every non-null camera. noCamera hides it again
                // for offline ones, and playing() hides it for live ones.
                layoutLoading.setVisibility(View.VISIBLE);
                // A status of 0 is treated as offline, and every other value takes the live path.
                if (camera.getStatus() == 0) {
                    tvLocation.setText(camera.getNameSubDevice());
                    noCamera(position, STATUS_CAMERA_OFFLINE, camera);
                } else {
                    llError.setVisibility(View.GONE);

                    btn_zoom.setVisibility(View.VISIBLE);
                    btn_options.setVisibility(View.VISIBLE);
                    llCameraOffline.setVisibility(View.GONE);
                    llNoCamera.setVisibility(View.GONE);
                    tvLocation.setText(camera.getNameSubDevice());
                    tvCameraStatus.setText("Live");
                    // The saved API version picks the PTZ getter. "2" reads getIsPTZ, any other
                    // value reads getIsPtz. A null value hides the badge, and only 1 shows it.
                    if (SharePrefUtils.getString("KEY_REMEMBER_API_VERSION", "").equals("2")) {
                        if (camera.getIsPTZ() == null) {
                            isPtz.setVisibility(View.GONE);
                        } else {
                            isPtz.setVisibility(camera.getIsPTZ() == 1 ? View.VISIBLE : View.GONE);
                        }
                    } else {
                        if (camera.getIsPtz() == null) {
                            isPtz.setVisibility(View.GONE);
                        } else {
                            isPtz.setVisibility(camera.getIsPtz() == 1 ? View.VISIBLE : View.GONE);
                        }
                    }

                    tvCameraStatus.setBackgroundResource(R.drawable.background_camera_online);
                    tvCameraStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                    // Read from the adapter list at the same index as camera, and used only as a
                    // null check before a source is chosen.
                    ListCamera mCamera = get(position);
                    // A released VtsPlayer cannot play again, so any held player is released and
                    // every bind gets a fresh one.
                    if (mVtsPlayer != null) {
                        mVtsPlayer.releasePlayer();
                    }
                    mVtsPlayer = new VtsPlayer();
                    // A single column shows the icon for leaving full view, and the grid shows the
                    // icon for entering it.
                    if (numberColumns == 1) {
                        btn_zoom.setImageResource(R.drawable.ic_full_out);
                    } else {
                        btn_zoom.setImageResource(R.drawable.ic_full_in);
                    }

                    if (mCamera != null) {
                        // Source choice: the stored resolution index picks a profile, but a "0x0"
                        // resolution falls back to index 1 when there are at least two profiles.
                        // Example: index 0 is "0x0" and 3 profiles exist, so profile 1's source
                        // plays. With an empty source the player is created but never set up, and
                        // the 30 s timeout later shows the error panel.
                        if (camera.getListProfile() != null && !camera.getListProfile().isEmpty()) {
                            int resPosition = camera.getResolutionPosition();
                            String source = camera.getListProfile().get(resPosition).getSourceLive();
                            if (camera.getListProfile().get(resPosition).getResolution().equals("0x0")) {
                                if (camera.getListProfile().size() > 1) {
                                    source = camera.getListProfile().get(1).getSourceLive();
                                }
                            }
                            if (!TextUtils.isEmpty(source)) {
                                mVtsPlayer.setUpPlayer(videoView, source);
                                // In single-column mode the tile allows zoom and hides the tap
                                // layer that the grid uses for selection.
                                if (numberColumns == 1) {
                                    Log.i("IS_SPEAKER", "CAMERA SPEAKER IS ON NUMBER COLUMNS " + numberColumns);
                                    mVtsPlayer.enableZoom(true);
                                    emptyView.setVisibility(View.GONE);
                                    Log.i("IS_SPEAKER", "CAMERA SPEAKER IS ON: " + camera.isSpeaker());
                                }
                            }
                        }
                        else {
                            // With neither profile list present, the camera is shown as offline
                            // and the method returns before the state callback, the timeout and
                            // the new click listeners are set. The buttons keep the listeners from
                            // the last bind of this holder.
                            if (camera.getListProfiles() == null) {
                                noCamera(position,STATUS_CAMERA_OFFLINE,camera);
                                return;
                            }
                            int resPosition = camera.getResolutionPosition();
                            String source = camera.getListProfiles().get(resPosition).getSourceLive();
                            if (camera.getListProfiles().get(resPosition).getResolution().equals("0x0")) {
                                if (camera.getListProfiles().size() > 1) {
                                    source = camera.getListProfiles().get(1).getSourceLive();
                                }
                            }
                            if (!TextUtils.isEmpty(source)) {
                                mVtsPlayer.setUpPlayer(videoView, source);
                                if (numberColumns == 1) {
                                    Log.i("IS_SPEAKER", "CAMERA SPEAKER IS ON NUMBER COLUMNS " + numberColumns);
                                    mVtsPlayer.enableZoom(true);
                                    emptyView.setVisibility(View.GONE);
                                    Log.i("IS_SPEAKER", "CAMERA SPEAKER IS ON: " + camera.isSpeaker());
                                }
                            }
                        }
                    }
                    // Registered after setUpPlayer, so the tile leaves the loading state only
                    // through playing() or through the timeout.
                    rtcPlayerState();
                    handler.postDelayed(runnable, 30000);
                    // Two taps less than 300 ms apart count as a double tap. Example: taps at 1000
                    // and 1250 ms give 250 < 300, so IDoubleClickCamera fires. The first tap of
                    // that pair has already fired ICameraFocus. The listeners read the listener
                    // fields when tapped, so a listener set after binding is still called.
                    videoView.setiCameraClickListener(() -> {
                        long clickTime = System.currentTimeMillis();

                        if (clickTime - lastClickTime < 300) {
                            // Phát hiện nhấp đúp, gọi interface
                            if (itemCameraFocusListener != null) {
                                itemCameraFocusListener.IDoubleClickCamera(get(position),position);
                            }

                        } else {
                            // Nhấp đơn, gọi interface
                            if (itemCameraFocusListener != null) {
                                itemCameraFocusListener.ICameraFocus(camera, position);
                            }
                        }
                        lastClickTime = clickTime;

                    });
                    // In single-column mode the zoom button acts as a double tap, and the listener
                    // can use that to go back to the grid. In the grid it calls the zoom listener
                    // with the position captured at bind time.
                    btn_zoom.setOnClickListener(v -> {
                        Log.e(tagName, "btn_zoom: " + numberColumns);
                        if (numberColumns == 1){
                            if (itemCameraFocusListener != null) {
                                itemCameraFocusListener.IDoubleClickCamera(get(position), position);
                            }
                        }
                        else {
                            if (itemZoomActionListener != null){
                                itemZoomActionListener.onClick(position,camera);
                            }
                        }
                    });
                    // Passes the current frame of the video view, so the options handler gets a
                    // snapshot of this tile.
                    btn_options.setOnClickListener(v -> {
                        Log.e("AAAAAAAAA", "adpater: " + String.valueOf(itemOptionsActionListener));

                        if (itemOptionsActionListener != null) {
                            itemOptionsActionListener.onClick(position, camera, videoView.getBitmap());
                        }
                    });

                    // In the grid, a tap clears the selected state on every tracked tile and then
                    // sets it on the holder mapped to this position. Only after that is the
                    // listener told, always with STATUS_CAMERA_ONLINE. A tap does nothing in
                    // single-column mode.
                    emptyView.setOnClickListener(v -> {
                        if (numberColumns != 1) {
                            if (get(position) != null) {
                                for (CameraLivePreviewViewHolder viewHolder : listHolder.values()) {
                                    try {
                                        Objects.requireNonNull(viewHolder).emptyView.setSelected(false);
                                    } catch (NullPointerException e) {
                                        Log.e(tagName, e.getMessage(), e);
                                        e.printStackTrace();
                                    }
                                }

                                CameraLivePreviewViewHolder holder = listHolder.get(position);
                                Objects.requireNonNull(holder).emptyView.setSelected(true);
                            }
                            if (listener != null) {
                                listener.onClick(position, camera, STATUS_CAMERA_ONLINE);
                            }
                        }
                    });
                }
            } else {
                noCamera(position, STATUS_CAMERA_NO_CAMERA, camera);
            }
        }

        /**
         * Hides both status panels, shows the one that matches status and hides the loading
         * overlay, then wires the buttons as the online path does. Unlike the online path, the
         * tap-layer callback here fires outside the column check, so it also fires in
         * single-column mode. A status other than the two constants only hides the panels.
         */
        private void noCamera(int position, int status, ListCamera camera) {
            llCameraOffline.setVisibility(View.GONE);
            llNoCamera.setVisibility(View.GONE);
            if (status == STATUS_CAMERA_NO_CAMERA) {
                llNoCamera.setVisibility(View.VISIBLE);
                tvCameraStatus.setText("No Camera");
                tvCameraStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));
                tvCameraStatus.setBackgroundResource(R.drawable.background_camera_off);
            } else if (status == STATUS_CAMERA_OFFLINE) {
                llCameraOffline.setVisibility(View.VISIBLE);
                tvCameraStatus.setText("Off");
                tvCameraStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));
                tvCameraStatus.setBackgroundResource(R.drawable.background_camera_off);
            }
            layoutLoading.setVisibility(View.GONE);
            btn_zoom.setOnClickListener(v -> {
                Log.e(tagName, "btn_zoom: " + numberColumns);
                if (numberColumns == 1){
                    if (itemCameraFocusListener != null) {
                        itemCameraFocusListener.IDoubleClickCamera(get(position), position);
                    }
                }
                else {
                    if (itemZoomActionListener != null){
                        itemZoomActionListener.onClick(position,camera);
                    }
                }
            });
            btn_options.setOnClickListener(v -> {
                if (itemOptionsActionListener != null) {
                    itemOptionsActionListener.onClick(position, camera, videoView.getBitmap());
                }
            });
            emptyView.setOnClickListener(v -> {
                if (numberColumns != 1) {
                    if (get(position) != null) {
                        for (CameraLivePreviewViewHolder viewHolder : listHolder.values()) {
                            try {
                                Objects.requireNonNull(viewHolder).emptyView.setSelected(false);
                            } catch (NullPointerException e) {
                                Log.e(tagName, e.getMessage(), e);
                                e.printStackTrace();
                            }
                        }

                        CameraLivePreviewViewHolder holder = listHolder.get(position);
                        Objects.requireNonNull(holder).emptyView.setSelected(true);
                    }
                }
                if (listener != null) {
                    listener.onClick(position, camera, STATUS_CAMERA_ONLINE);
                }
            });
        }

        /**
         * Only playing() changes the view, and it posts to the main looper so the changes run on
         * the UI thread whatever thread the player calls from. Errors are shown only through the
         * 30 s timeout, because errorPlayer does nothing.
         */
        private void rtcPlayerState() {
            mVtsPlayer.setPlayerState(new VtsPlayer.IPlayerState() {
                @Override
                public void playing() {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        llError.setVisibility(View.GONE);
                        layoutLoading.setVisibility(View.GONE);
                        videoView.setVisibility(View.VISIBLE);
                        tvCameraStatus.setText("Live");
                        tvCameraStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                        tvCameraStatus.setBackgroundResource(R.drawable.background_camera_online);
                    });
                }

                @Override
                public void loading() {
                }

                @Override
                public void errorPlayer() {
                }

                @Override
                public void stopVideo() {
                }
            });
        }
        private int currentFocusPosition = 0;
        private int newFocusPosition = 0;
        private int cameraSelectPosition = 0;
        /**
         * Set to true when the player reports recording right after startRecording. Stopping the
         * recording does not set it back to false.
         */
        private boolean isRecording = false;


        private boolean IsRecording() {
            return isRecording;
        }

        private void setIsRecording(boolean isRecording) {
            this.isRecording = isRecording;
        }

        /**
         * Runs on the background thread started by the adapter. It does nothing when the player
         * was nulled by releasePlayer.
         */
        private void changeSpeaker(boolean isSpeaker) {
            if (mVtsPlayer != null) {
                if (isSpeaker) {
                    mVtsPlayer.startAudioDecoder();
                } else {
                    mVtsPlayer.stopAudioDecoder();
                }
            }
        }

        /**
         * Starts recording under the given camera id or stops it. The recording flag is checked
         * right after the start call, so it is raised only if the player reports recording at
         * once.
         */
        private void changeMicrophone(boolean isMic, String cameraId) {

            if (mVtsPlayer != null) {
                if (isMic) {
                    mVtsPlayer.startRecording(cameraId);
                    if (mVtsPlayer.IsRecording()) {
                        setIsRecording(true);
                    }
                } else {
                    mVtsPlayer.stopRecording();
                }
            }
        }
    }

    /**
     * The stored listener is read each time a button is clicked, so replacing it affects tiles
     * that are already bound.
     */
    public void setItemZoomActionListener(OnItemZoomActionListener itemZoomActionListener) {
        this.itemZoomActionListener = itemZoomActionListener;
    }

    public void setItemOptionsActionListener(OnItemOptionsActionListener itemOptionsActionListener) {
        this.itemOptionsActionListener = itemOptionsActionListener;
    }

    /**
     * Called by the zoom button in grid mode with the bind-time position and camera.
     */
    public interface OnItemZoomActionListener {
        void onClick(int position, ListCamera camera);
    }

    public interface OnItemOptionsActionListener {
        /**
         * bitmap is the video view's frame at click time.
         */
        void onClick(int position, ListCamera camera, Bitmap bitmap);
    }

    /**
     * ICameraFocus gets the bound camera on a single tap. IDoubleClickCamera gets the item at that
     * position in the adapter list on a double tap, or when the zoom button is pressed in
     * single-column mode.
     */
    public interface OnItemCameraFocusListener {
        void ICameraFocus(ListCamera camera, int currentPosition);
        void IDoubleClickCamera(ListCamera camera, int currentPosition);
    }

    public void setItemCameraFocusListener(OnItemCameraFocusListener itemCameraFocusListener) {
        this.itemCameraFocusListener = itemCameraFocusListener;
    }


}
