/*
 * Shows a paged grid of live camera tiles together with the controls around it. The cameras come
 * from CacheListCamera when it holds any, and otherwise from the server, either for the whole site
 * or for the cameras a layout names. Every change of page, grid size, zoom or orientation only
 * adjusts currentPage, numberColumns and numberItemOfPage, then calls resizeGroupAndItemCamera.
 * That method rebuilds the padded slot list, sizes the cells, hands the current page to the
 * adapter and writes the grid state back to the cache. The per-tile options sheet acts on the tile
 * saved in optionPosition, optionCamera and optionBitmap.
 */
package com.jalrolix.cameraplatform.ui.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalrolix.cameraplatform.R;
import com.jalrolix.cameraplatform.api.ApiClient;
import com.jalrolix.cameraplatform.api.RequestParam;
import com.jalrolix.cameraplatform.model.CacheStateScreen;
import com.jalrolix.cameraplatform.model.cdn.PlaybackItem;
import com.jalrolix.cameraplatform.model.mobileview.CamerasInView;
import com.jalrolix.cameraplatform.model.mobileview.DataView;
import com.jalrolix.cameraplatform.model.mobileview.ViewDetail;
import com.jalrolix.cameraplatform.model.response.camera.CacheListCamera;
import com.jalrolix.cameraplatform.model.response.camera.CameraData;
import com.jalrolix.cameraplatform.model.response.camera.ListCamera;
import com.jalrolix.cameraplatform.model.response.site.Data;
import com.jalrolix.cameraplatform.ui.activity.BaseActivity;
import com.jalrolix.cameraplatform.ui.activity.ChooseLayoutActivity;
import com.jalrolix.cameraplatform.ui.activity.FavoriteActivity;
import com.jalrolix.cameraplatform.ui.activity.LoginActivity;
import com.jalrolix.cameraplatform.ui.activity.SearchCameraActivity;
import com.jalrolix.cameraplatform.ui.adapter.CameraLivePreviewAdapter;
import com.jalrolix.cameraplatform.ui.adapter.OnItemClickListener;
import com.jalrolix.cameraplatform.ui.adapter.SwipeDetector;
import com.jalrolix.cameraplatform.util.SharePrefUtils;
import com.jalrolix.cameraplatform.util.Utils;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The live grid: the site's cameras, or those of a chosen layout, 1, 4, 9 or 16 to a page, each
 * tile playing its live stream. Built like PlayBackFragment, whose export helpers it shares.
 */
public class LiveVideoFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "LiveVideoFragment";
    @BindView(R.id.ll_ptz_controller_landscape)
    RelativeLayout rlPtzControllerLandScape;
    @BindView(R.id.ll_ptz_controller)
    LinearLayout llPtzControllerPortrait;
    @BindView(R.id.layout_frame)
    FrameLayout layout_frame;
    @BindView(R.id.img_favorite)
    ImageView imgFavorite;
    @BindView(R.id.img_frame_count)
    ImageView imgFrameCount;
    @BindView(R.id.img_record)
    ImageView imgRecord;
    @BindView(R.id.ll_bottom_action)
    LinearLayout llBottomAction;
    @BindView(R.id.ll_bottom_options)
    LinearLayout llBottomOptions;
    @BindView(R.id.ll_quality)
    LinearLayout llQuality;
    @BindView(R.id.tv_option_default_qlity)
    TextView tvOptionDefaultQlity;
    @BindView(R.id.ll_micro_phone)
    LinearLayout llMicroPhoneActive;
    @BindView(R.id.tv_show_micro)
    TextView tvShowMicro;
    @BindView(R.id.img_micro)
    ImageView imgMicro;
    @BindView(R.id.ll_speaker)
    LinearLayout llSpeaker;
    @BindView(R.id.tv_show_speaker)
    TextView tvShowSpeaker;
    @BindView(R.id.img_speaker)
    ImageView imgSpeaker;
    @BindView(R.id.ll_export_image)
    LinearLayout llExportImage;
    @BindView(R.id.ll_export_video)
    LinearLayout llExportVideo;
    @BindView(R.id.ll_zoom_in_acces)
    LinearLayout llZoomIn;
    @BindView(R.id.ll_zoom_out_acces)
    LinearLayout llZoomOut;
    @BindView(R.id.ll_cancel_options)
    LinearLayout llCancelOptions;
    @BindView(R.id.ll_empty_options)
    LinearLayout ll_empty_options;
    @BindView(R.id.ll_empty_qlity)
    LinearLayout ll_empty_qlity;
    @BindView(R.id.tv_quality_video)
    TextView tvQualityVideo;
    @BindView(R.id.ll_quality_other)
    LinearLayout ll_quality_other;
    @BindView(R.id.ll_bottom_config_video)
    LinearLayout llBottomConfigVideo;
    @BindView(R.id.ll_cancel_config_qlity)
    LinearLayout llCancelConfigQlity;
    @BindView(R.id.view_divider)
    View viewDivider;
    @BindView(R.id.ll_select_frame)
    LinearLayout llSelectFrame;
    @BindView(R.id.rl_4_frame)
    RelativeLayout rl4Frame;
    @BindView(R.id.rl_9_frame)
    RelativeLayout rl9Frame;
    @BindView(R.id.rl_1_frame)
    RelativeLayout rl1Frame;
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;
    @BindView(R.id.rl_16_frame)
    RelativeLayout rl16Frame;
    @BindView(R.id.img_4_frame)
    ImageView img4Frame;
    @BindView(R.id.img_9_frame)
    ImageView img9Frame;
    @BindView(R.id.img_16_frame)
    ImageView img16Frame;
    @BindView(R.id.img_1_frame)
    ImageView img1Frame;
    @BindView(R.id.rcv_video_live_preview)
    RecyclerView rcvVideoLiveView;
    @BindView(R.id.rl_camera)
    LinearLayout rlCamera;
    @BindView(R.id.tv_count_page)
    TextView tvCountPage;
    @BindView(R.id.tv_count_page_landscape)
    TextView tvCountPageLandscape;
    @BindView(R.id.tv_frame_number)
    TextView tvFrameNumber;
    @BindView(R.id.tv_total_cam)
    TextView tvTotalCamera;
    @BindView(R.id.ll_camera_number)
    LinearLayout llCameraNumber;
    @BindView(R.id.ll_page_camera)
    LinearLayout llPageCamera;
    @BindView(R.id.img_forward)
    ImageView imgForward;
    @BindView(R.id.img_backward)
    ImageView imgBackward;
    @BindView(R.id.tv_site_name)
    TextView tvSiteName;
    @BindView(R.id.ll_bonus_bottom_view)
    LinearLayout llBonusBottomView;
    @BindView(R.id.ll_icon_full)
    LinearLayout ll_icon_full;
    @BindView(R.id.img_backward_landscape)
    ImageView imgBackwardLandscape;
    @BindView(R.id.img_forward_landscape)
    ImageView imgForwardLandscape;
    @BindView(R.id.btn_search_camera)
    ImageView btnSearchCamera;
    @BindView(R.id.btn_select_layout)
    ImageView btnSelectLayout;
    @BindView(R.id.btn_micro_camera)
    ImageView btnMicroCamera;
    @BindView(R.id.btn_zoom_more)
    ImageView btnZoomMore;

    /**
     * Cameras in display order, replaced by loadCameraSuccess; every paging calculation starts
     * from this list.
     */
    private List<ListCamera> cameras;
    /**
     * totalSlotCameras is cameras padded with null slots up to whole pages; pageItemListCameras is
     * the slice of those slots for currentPage, so it can contain nulls.
     */
    private List<ListCamera> totalSlotCameras, pageItemListCameras;
    /**
     * siteId scopes requestCamera and is saved again once a load succeeds; siteName is the
     * heading, either the site's name or the layout's name.
     */
    private String siteId, siteName = "";
    /**
     * A single loading dialog shared by both requests. It is shown again while it exists and set
     * to null in onPause and onDestroyView, so the next request builds a new one.
     */
    private Dialog progressDialog;
    /**
     * The temp* fields hold the grid page, column count and page size from before zooming into a
     * single camera.
     */
    private int totalPageSize, currentPage, tempCurrentPage = 0, tempNumberColumns = 0, tempNumberItemOfPage = 0, numberColumns, numberItemOfPage, lastSelectPosition = 0;
    /**
     * itemHeight is the cell height last computed by resizeItemCameraView and reused by
     * resizeCameraGroupView. optionPosition is the page position the options sheet acts on.
     * micPosition keeps the position across the RECORD_AUDIO request.
     */
    private int itemHeight, optionPosition, micPosition;
    /**
     * optionCamera is the tile the options sheet was opened for. recordCamera is non-null only
     * while a recording runs, and it is the camera changeRecord will save.
     */
    private ListCamera optionCamera, recordCamera;
    private Bitmap optionBitmap;
    /**
     * Wall-clock start of the running recording in milliseconds, used together with recordCamera.
     */
    private long recordStartTime;
    /**
     * Set in onPause so that onResume rebinds the tiles only after a real pause.
     */
    private boolean isPaused;
    private CameraLivePreviewAdapter mCameraLiveAdapter;
    /**
     * Holds both network subscriptions and the clip save; onDestroyView clears it.
     */
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();

    public static LiveVideoFragment getInstance() {
        return new LiveVideoFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live_video;
    }

    @Override
    public void createView(View v) {
        // The grid state is kept in CacheListCamera, so the screen comes back as it was left.
        numberColumns = CacheListCamera.getInstance().getNumberColumns();
        numberItemOfPage = CacheListCamera.getInstance().getNumberItemOfPage();
        currentPage = CacheListCamera.getInstance().getCurrentPage();
        // New lists are made on every view creation, before inItAdapter hands totalSlotCameras to
        // the new adapter.
        totalSlotCameras = new ArrayList<>();
        pageItemListCameras = new ArrayList<>();
        cameras = CacheListCamera.getInstance().getListCameras();
        // One listener serves all of these controls; onClick tells them apart by view id.
        for (View view : new View[]{imgForward, imgBackward, imgForwardLandscape, imgBackwardLandscape, btnSearchCamera, btnSelectLayout, btnMicroCamera,
                btnZoomMore, imgFavorite, imgFrameCount, imgRecord, ll_icon_full, rl1Frame, rl4Frame, rl9Frame, rl16Frame, llQuality, llMicroPhoneActive,
                llSpeaker, llExportImage, llExportVideo, llZoomIn, llZoomOut, llCancelOptions, ll_empty_options, ll_empty_qlity, llCancelConfigQlity}) {
            view.setOnClickListener(this);
        }
        siteId = SharePrefUtils.getString("KEY_CURRENT_SITE_ID_PARENT", "");
        // Layout mode is stored as the string "1"; any other value, or none, loads the whole site.
        boolean isLoadByLayout = SharePrefUtils.getString("KEY_LOAD_CAM_BY_LAYOUT", "0").equals("1");
        siteName = isLoadByLayout ? SharePrefUtils.getString("KEY_CURRENT_LAYOUT_NAME", "") : CacheListCamera.getInstance().getSiteName();
        tvSiteName.setText(siteName);
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);
        inItAdapter();

        // A cached list is drawn at once. Otherwise the list is fetched, by layout id or for the
        // whole site, and loadCameraSuccess draws the grid when it arrives.
        if (cameras != null && !cameras.isEmpty()) {
            tvTotalCamera.setText(Utils.getSpannedText(getResources().getString(R.string.label_total_cam_live, cameras.size())));
            resizeGroupAndItemCamera();
        } else if (isLoadByLayout) {
            requestLayoutDetail(SharePrefUtils.getString("KEY_LAYOUT_ID", ""));
        } else {
            requestCamera(null);
        }
    }

    /**
     * The adapter reports taps, focus, double taps, zoom and option requests back to this
     * fragment. Swipes on the grid turn pages the same way the arrows do.
     */
    private void inItAdapter() {
        mCameraLiveAdapter = new CameraLivePreviewAdapter(mActivity, totalSlotCameras);
        mCameraLiveAdapter.setListener(listener);
        mCameraLiveAdapter.setItemCameraFocusListener(onItemCameraFocusListener);
        mCameraLiveAdapter.setItemZoomActionListener((position, camera) -> zoomIn(position));
        mCameraLiveAdapter.setItemOptionsActionListener(onItemOptionsActionListener);
        SwipeDetector mSwipeDetector = new SwipeDetector(rcvVideoLiveView);
        mSwipeDetector.setOnSwipeListener((v, swipeType) -> {
            if (swipeType == SwipeDetector.SwipeTypeEnum.RIGHT_TO_LEFT) {
                forwardPage();
            } else if (swipeType == SwipeDetector.SwipeTypeEnum.LEFT_TO_RIGHT) {
                backwardPage();
            }
        });
    }

    /**
     * A tap on a real tile makes it the selected one, which then drives PTZ, search and recording.
     * Padding slots arrive as null and are ignored.
     */
    private OnItemClickListener<ListCamera> listener = new OnItemClickListener<ListCamera>() {
        @Override
        public void onClick(int position, ListCamera item, int status) {
            if (item != null) {
                lastSelectPosition = position;
                updatePtzController();
            }
        }

        @Override
        public void onLongClick(int position, ListCamera item) {
        }
    };

    /**
     * Focus selects a tile the same way a tap does. A double tap switches between the grid and the
     * single-camera view.
     */
    private CameraLivePreviewAdapter.OnItemCameraFocusListener onItemCameraFocusListener = new CameraLivePreviewAdapter.OnItemCameraFocusListener() {
        @Override
        public void ICameraFocus(ListCamera camera, int currentPosition) {
            lastSelectPosition = currentPosition;
            updatePtzController();
        }

        @Override
        public void IDoubleClickCamera(ListCamera camera, int currentPosition) {
            changeZoom(currentPosition);
        }
    };

    /**
     * Saves the tile's position, camera and frame so that every action in the sheet works on this
     * tile, even if another tile is selected later. The quality label and the audio colors are
     * refreshed before the sheet is shown.
     */
    private CameraLivePreviewAdapter.OnItemOptionsActionListener onItemOptionsActionListener = (position, camera, bitmap) -> {
        if (camera != null) {
            optionPosition = position;
            optionCamera = camera;
            optionBitmap = bitmap;
            tvOptionDefaultQlity.setText(PlayBackFragment.getQualityName(camera));
            updateStateAudio(camera);
            llBottomOptions.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_forward_landscape:
            case R.id.img_forward:
                forwardPage();
                break;
            case R.id.img_backward_landscape:
            case R.id.img_backward:
                backwardPage();
                break;
            case R.id.btn_search_camera:
                Bundle bundle = new Bundle();
                // Passes the selected camera's id, or an empty string when the selected slot is
                // empty.
                bundle.putString("CAMERA_ID", getSelectCamera() == null ? "" : getSelectCamera().getCameraId());
                showActivity(SearchCameraActivity.class, bundle);
                break;
            case R.id.btn_select_layout:
                Bundle bundleLayout = new Bundle();
                bundleLayout.putString("SITE_ID", siteId);
                // FROM_LIVE tells ChooseLayoutActivity that it was opened from this screen.
                bundleLayout.putBoolean("FROM_LIVE", true);
                showActivity(ChooseLayoutActivity.class, bundleLayout);
                break;
            case R.id.img_favorite:
                showActivity(FavoriteActivity.class);
                break;
            case R.id.btn_micro_camera:
                changeMicrophone(lastSelectPosition);
                break;
            case R.id.btn_zoom_more:
                changeZoom(lastSelectPosition);
                break;
            case R.id.img_record:
                changeRecord(getSelectCamera());
                break;
            case R.id.ll_icon_full:
                // Flips the requested orientation between portrait and landscape, based on the
                // current configuration.
                mActivity.setRequestedOrientation(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                        ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case R.id.img_frame_count:
                llSelectFrame.setVisibility(llSelectFrame.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            // Each frame choice passes a column count, and the page size is its square: 2 gives 4
            // tiles, 3 gives 9 and 4 gives 16.
            case R.id.rl_1_frame:
                changeFrame(1);
                break;
            case R.id.rl_4_frame:
                changeFrame(2);
                break;
            case R.id.rl_9_frame:
                changeFrame(3);
                break;
            case R.id.rl_16_frame:
                changeFrame(4);
                break;
            case R.id.ll_quality:
                llBottomOptions.setVisibility(View.GONE);
                tvQualityVideo.setText(PlayBackFragment.getQualityName(optionCamera));
                // Builds one view per quality of the option camera. A tap closes the panel and
                // asks the adapter to switch that tile to the int stored in the tapped view's tag.
                PlayBackFragment.addQualityViews(ll_quality_other, optionCamera, view -> {
                    llBottomConfigVideo.setVisibility(View.GONE);
                    mCameraLiveAdapter.updateResolution((int) view.getTag(), optionPosition);
                });
                llBottomConfigVideo.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_micro_phone:
                changeMicrophone(optionPosition);
                break;
            case R.id.ll_speaker:
                // Inverts the option camera's speaker state for its tile, then redraws the audio
                // colors from that camera.
                mCameraLiveAdapter.changeSpeaker(!optionCamera.isSpeaker(), optionPosition);
                updateStateAudio(optionCamera);
                break;
            case R.id.ll_export_image:
                llBottomOptions.setVisibility(View.GONE);
                // Saves the frame that was captured when the options sheet opened, not a new one.
                PlayBackFragment.saveImage(mActivity, optionBitmap);
                break;
            case R.id.ll_export_video:
                llBottomOptions.setVisibility(View.GONE);
                changeRecord(optionCamera);
                break;
            case R.id.ll_zoom_in_acces:
                llBottomOptions.setVisibility(View.GONE);
                zoomIn(optionPosition);
                break;
            case R.id.ll_zoom_out_acces:
                llBottomOptions.setVisibility(View.GONE);
                zoomOut();
                break;
            case R.id.ll_cancel_options:
            case R.id.ll_empty_options:
                llBottomOptions.setVisibility(View.GONE);
                break;
            case R.id.ll_cancel_config_qlity:
            case R.id.ll_empty_qlity:
                llBottomConfigVideo.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Talk-back to the camera at a page position. RECORD_AUDIO is asked for first, and a grant
     * turns the microphone on.
     */
    private void changeMicrophone(int position) {
        ListCamera camera = mCameraLiveAdapter.get(position);
        if (camera == null) {
            return;
        }
        // Without the permission, the position is saved and the toggle is retried from
        // onRequestPermissionsResult. If the user refuses, the microphone stays as it was.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            micPosition = position;
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, BaseActivity.MY_PERMISSIONS_REQUEST_WRITE_MIC);
            return;
        }
        mCameraLiveAdapter.changeMicrophone(!camera.isMicrophone(), position);
        updateStateAudio(camera);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, because exactly one permission is requested.
        if (requestCode == BaseActivity.MY_PERMISSIONS_REQUEST_WRITE_MIC && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            changeMicrophone(micPosition);
        }
    }

    /**
     * Active audio is drawn in the primary color and inactive audio in the label color. The
     * microphone state also tints btnMicroCamera in the top bar.
     */
    private void updateStateAudio(ListCamera camera) {
        int colorMic = ContextCompat.getColor(requireContext(), camera.isMicrophone() ? R.color.colorPrimary : R.color.colorTextLabel);
        int colorSpeaker = ContextCompat.getColor(requireContext(), camera.isSpeaker() ? R.color.colorPrimary : R.color.colorTextLabel);
        tvShowMicro.setTextColor(colorMic);
        imgMicro.setColorFilter(colorMic);
        btnMicroCamera.setColorFilter(colorMic);
        tvShowSpeaker.setTextColor(colorSpeaker);
        imgSpeaker.setColorFilter(colorSpeaker);
    }

    /**
     * The first call marks the start of a recording of the camera; the second saves that stretch
     * of the camera's recording to a file.
     */
    private void changeRecord(ListCamera camera) {
        // With no recording running, a null camera (an empty slot is selected) does nothing.
        if (recordCamera == null) {
            if (camera != null) {
                recordCamera = camera;
                recordStartTime = System.currentTimeMillis();
                imgRecord.setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorPrimary));
            }
            return;
        }
        imgRecord.setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorTextLabel));
        // The clip runs from the start time to now. For example, stopping 45 s after start time t
        // gives PlaybackItem(t, 45000). recordCamera is cleared next, so the following call starts
        // a new recording.
        String url = PlayBackFragment.recordUrl(recordCamera, new PlaybackItem(recordStartTime, System.currentTimeMillis() - recordStartTime));
        recordCamera = null;
        // When no url can be built for the camera, toastSaved is told so by passing null.
        if (url == null) {
            PlayBackFragment.toastSaved(mActivity, null);
        } else {
            // The toasts come from saveClip.
            compositeDisposable.add(PlayBackFragment.saveClip(mActivity, url).subscribe(file -> { }, error -> { }));
        }
    }

    /**
     * Changes the grid size while keeping the old page's first camera on the new page.
     */
    private void changeFrame(int columns) {
        llSelectFrame.setVisibility(View.GONE);
        // A grid chosen here discards any grid saved before zooming, so zoomOut has nothing to
        // restore afterwards.
        tempNumberColumns = 0;
        // Example: page 2 with 4 tiles begins at camera 8; switching to 9 tiles gives 2*4/9 = 0,
        // and page 0 holds cameras 0 to 8.
        currentPage = currentPage * numberItemOfPage / (columns * columns);
        numberColumns = columns;
        numberItemOfPage = columns * columns;
        lastSelectPosition = 0;
        resizeGroupAndItemCamera();
    }

    /**
     * Highlights the icon that matches numberColumns. tvFrameNumber shows the tiles per page, for
     * example 9 for 3 columns.
     */
    private void updateStateSelectFrame() {
        img1Frame.setColorFilter(ContextCompat.getColor(requireContext(), numberColumns == 1 ? R.color.colorPrimary : R.color.colorTextLabel));
        img4Frame.setColorFilter(ContextCompat.getColor(requireContext(), numberColumns == 2 ? R.color.colorPrimary : R.color.colorTextLabel));
        img9Frame.setColorFilter(ContextCompat.getColor(requireContext(), numberColumns == 3 ? R.color.colorPrimary : R.color.colorTextLabel));
        img16Frame.setColorFilter(ContextCompat.getColor(requireContext(), numberColumns == 4 ? R.color.colorPrimary : R.color.colorTextLabel));
        tvFrameNumber.setText(String.valueOf(numberItemOfPage));
    }

    /**
     * One column means a single camera is showing, so this toggles back to the saved grid;
     * otherwise it zooms into the tile.
     */
    private void changeZoom(int position) {
        if (numberColumns == 1) {
            zoomOut();
        } else {
            zoomIn(position);
        }
    }

    /**
     * Converts a page position into an index in the whole list. Example: page 1 with 4 tiles,
     * position 2 gives 2 + 1*4 = 6. Empty slots and the single view are ignored.
     */
    private void zoomIn(int position) {
        if (numberColumns != 1 && mCameraLiveAdapter.get(position) != null) {
            showAlone(position + (currentPage * numberItemOfPage));
        }
    }

    /**
     * Shows the camera at an index of the whole list alone, first saving the grid if one shows.
     * With one camera per page, the page number equals the camera's index.
     */
    private void showAlone(int index) {
        // The grid is saved only when leaving a grid. Jumping from one single camera to another,
        // for example through a search result, therefore keeps the grid from the first zoom.
        if (numberColumns != 1) {
            tempCurrentPage = currentPage;
            tempNumberColumns = numberColumns;
            tempNumberItemOfPage = numberItemOfPage;
        }
        currentPage = index;
        numberItemOfPage = 1;
        numberColumns = 1;
        lastSelectPosition = 0;
        resizeGroupAndItemCamera();
    }

    private void zoomOut() {
        // Does nothing unless a single camera is showing and a grid was saved. Clearing
        // tempNumberColumns marks the saved grid as used.
        if (numberColumns == 1 && tempNumberColumns != 0) {
            currentPage = tempCurrentPage;
            numberColumns = tempNumberColumns;
            numberItemOfPage = tempNumberItemOfPage;
            tempNumberColumns = 0;
            lastSelectPosition = 0;
            resizeGroupAndItemCamera();
        }
    }

    private ListCamera getSelectCamera() {
        // Returns null for a padding slot or when the selection lies past the current page.
        return lastSelectPosition < pageItemListCameras.size() ? pageItemListCameras.get(lastSelectPosition) : null;
    }

    /**
     * The PTZ controller shows for a single PTZ camera when the user may control PTZ, in the form
     * that fits the orientation.
     */
    private void updatePtzController() {
        ListCamera camera = getSelectCamera();
        // When the stored API version is "2" the flag is read from getIsPTZ, otherwise from
        // getIsPtz; with no camera it is null.
        Integer isPtz = camera == null ? null : SharePrefUtils.getString("KEY_REMEMBER_API_VERSION", "").equals("2") ? camera.getIsPTZ() : camera.getIsPtz();
        // The PTZ permission is stored as an int, and only 1 grants it.
        boolean showPtz = numberColumns == 1 && isPtz != null && isPtz == 1 && SharePrefUtils.getInt("KEY_PERMISSION_CONTROL_PTZ", 0) == 1;
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        llPtzControllerPortrait.setVisibility(showPtz && !landscape ? View.VISIBLE : View.GONE);
        rlPtzControllerLandScape.setVisibility(showPtz && landscape ? View.VISIBLE : View.GONE);
    }

    /**
     * Order as in PlayBackFragment. The grid state is saved for the next visit.
     */
    private void resizeGroupAndItemCamera() {
        // Measured first so that resizeCameraGroupView can add the bar's height.
        llCameraNumber.measure(0, 0);
        calculatorList();
        // Keeps the page in range after the list or page size changes. Example: a cached page 3
        // with a new list of 2 pages becomes page 1; an empty list gives page 0.
        if (currentPage >= totalPageSize) {
            currentPage = Math.max(totalPageSize - 1, 0);
        }
        showPageCount();
        // Must run before resizeCameraGroupView, which reads the itemHeight set here.
        resizeItemCameraView();
        resizeCameraGroupView();
        updateDataForCurrentPage();
        checkCurrentPage();
        updateStateSelectFrame();
        updatePtzController();
        CacheListCamera.getInstance().setNumberColumns(numberColumns);
        CacheListCamera.getInstance().setNumberItemOfPage(numberItemOfPage);
        CacheListCamera.getInstance().setCurrentPage(currentPage);
    }

    private void updateDataForCurrentPage() {
        // With no pages (no cameras) the adapter keeps what it showed before.
        if (currentPage < totalPageSize) {
            pageItemListCameras.clear();
            // Slots from first up to first + numberItemOfPage - 1; padding guarantees the page is
            // full.
            int first = currentPage * numberItemOfPage;
            for (int i = first; i < totalSlotCameras.size() && i < first + numberItemOfPage; i++) {
                pageItemListCameras.add(totalSlotCameras.get(i));
            }
            if (!pageItemListCameras.isEmpty()) {
                mCameraLiveAdapter.changeDataAdapter(pageItemListCameras, 0, numberColumns);
                rcvVideoLiveView.setNestedScrollingEnabled(false);
                // A new layout manager is set on each call because the column count may have
                // changed. The recycled pool is cleared so tiles from a grid of another size are
                // not reused.
                rcvVideoLiveView.setLayoutManager(new GridLayoutManager(mActivity.getApplicationContext(), numberColumns));
                rcvVideoLiveView.getRecycledViewPool().clear();
                // The adapter is attached only once; later calls just hand it new data.
                if (rcvVideoLiveView.getAdapter() == null) {
                    rcvVideoLiveView.setAdapter(mCameraLiveAdapter);
                }
            }
        }
    }

    private void showPageCount() {
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // The page number is shown 1-based: page index 1 of 3 pages passes 2 and 3.
        String page = getString(R.string.label_page_camera_live, currentPage + 1, totalPageSize);
        tvCountPage.setText(page);
        tvCountPageLandscape.setText(page);
        // The page bar is hidden when all cameras fit on one page; the landscape counter shows
        // only in landscape.
        llPageCamera.setVisibility(totalPageSize > 1 ? View.VISIBLE : View.GONE);
        tvCountPageLandscape.setVisibility(totalPageSize > 1 && landscape ? View.VISIBLE : View.GONE);
    }

    /**
     * Pads totalSlotCameras with nulls so every page has exactly numberItemOfPage slots.
     */
    private void calculatorList() {
        totalSlotCameras.clear();
        totalSlotCameras.addAll(cameras);
        // Ceiling division. Example: 10 cameras with 4 per page gives (10 + 3) / 4 = 3 pages,
        // padded to 12 slots with 2 nulls. An empty list gives 0 pages.
        totalPageSize = (cameras.size() + numberItemOfPage - 1) / numberItemOfPage;
        while (totalSlotCameras.size() < totalPageSize * numberItemOfPage) {
            totalSlotCameras.add(null);
        }
    }

    private void resizeCameraGroupView() {
        ViewGroup.LayoutParams layoutParams = rlCamera.getLayoutParams();
        // A page has as many rows as columns, so its height is rows times the cell height plus the
        // camera-count bar. Example: 2 columns of 303 px cells give 606 px plus the bar.
        layoutParams.height = (itemHeight * numberColumns + llCameraNumber.getMeasuredHeight());
        rlCamera.setLayoutParams(layoutParams);
    }

    /**
     * Portrait cells are width/cols at 16:9. Landscape cells share the whole screen, with the
     * toolbar, status bar and bottom bars hidden.
     */
    private void resizeItemCameraView() {
        boolean landscape = mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        DisplayMetrics displayMetrics = mActivity.getResources().getDisplayMetrics();
        // Example in portrait: a width of 1080 with 2 columns gives 540 px cells that are 540*9/16
        // = 303 px high, since integer division drops the fraction.
        int itemWidth = displayMetrics.widthPixels / numberColumns;
        itemHeight = landscape ? displayMetrics.heightPixels / numberColumns : (itemWidth * 9) / 16;
        llCameraNumber.setVisibility(landscape ? View.GONE : View.VISIBLE);
        llBottomAction.setVisibility(landscape ? View.GONE : View.VISIBLE);
        if (landscape) {
            mActivity.hideToolBarLayout();
            mActivity.hideStatusBar();
        } else {
            mActivity.showToolBarLayout();
            mActivity.showStatusBar();
        }
        // The adapter receives both sizes to lay out its tiles.
        mCameraLiveAdapter.resizeLayoutItem(itemHeight, itemWidth);
    }

    /**
     * Recomputes cell sizes, the bars and the arrows for the new orientation.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        resizeGroupAndItemCamera();
    }

    private void forwardPage() {
        // Turns the page only when a later page exists. The animation starts before the content
        // changes, and the selection goes back to the first tile.
        if (currentPage < totalPageSize - 1) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.swipe_right_to_left);
            rcvVideoLiveView.startAnimation(animation);
            currentPage++;
            lastSelectPosition = 0;
            resizeGroupAndItemCamera();
        }
    }

    private void backwardPage() {
        // Mirrors forwardPage for earlier pages.
        if (currentPage > 0) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.swipe_left_to_right);
            rcvVideoLiveView.startAnimation(animation);
            currentPage--;
            lastSelectPosition = 0;
            resizeGroupAndItemCamera();
        }
    }

    /**
     * The landscape arrows show only in landscape; with a single page no arrow shows.
     */
    private void checkCurrentPage() {
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // INVISIBLE keeps the portrait arrows' space in the bar; the landscape arrows are GONE in
        // portrait.
        int forward = currentPage < totalPageSize - 1 ? View.VISIBLE : View.INVISIBLE;
        int backward = currentPage > 0 ? View.VISIBLE : View.INVISIBLE;
        imgForward.setVisibility(forward);
        imgBackward.setVisibility(backward);
        imgForwardLandscape.setVisibility(landscape ? forward : View.GONE);
        imgBackwardLandscape.setVisibility(landscape ? backward : View.GONE);
    }

    /**
     * Subscribed to Object, so every posted event of any type reaches this method. Without a
     * connection, each event only shows an error toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object event) {
        if (!Utils.checkInternetConnection(mActivity)) {
            Toasty.error(mActivity, getString(R.string.label_not_connect_internet), Toast.LENGTH_SHORT).show();
        } else if (event instanceof Data) {
            Data site = (Data) event;
            // A new site resets the page and reloads that site's full camera list.
            siteId = site.getSiteId();
            siteName = site.getSiteName();
            CacheListCamera.getInstance().setSiteName(siteName);
            currentPage = 0;
            requestCamera(null);
        } else if (event instanceof DataView) {
            DataView dataView = (DataView) event;
            // A layout keeps siteId, so requestCamera takes the layout's cameras from the current
            // site.
            siteName = dataView.getMobileView().getName();
            currentPage = 0;
            requestLayoutDetail(dataView.getMobileView().getId());
        } else if (event instanceof ListCamera) {
            // The camera picked in the search is shown alone.
            for (int i = 0; i < cameras.size(); i++) {
                // Matches by camera id and opens the first match alone; an id not in the list does
                // nothing.
                if (TextUtils.equals(((ListCamera) event).getCameraId(), cameras.get(i).getCameraId())) {
                    showAlone(i);
                    break;
                }
            }
        }
    }

    /**
     * A layout holds camera ids only, so its cameras are then taken from the site's camera list.
     */
    private void requestLayoutDetail(String viewId) {
        // Reuses the open dialog; requestCamera shows the same dialog again, so the whole chain
        // uses one dialog.
        if (progressDialog == null) {
            progressDialog = showProgressDialogLoading();
        } else {
            progressDialog.show();
        }
        String token = SharePrefUtils.getString("KEY_TOKEN", "");
        // Uses the saved domain, or a default when none is saved.
        String api_url = SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "").equals("") ? "https://service.example" : SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "");
        // The path prefix depends on whether the stored API version is "3".
        String api = SharePrefUtils.getString("KEY_REMEMBER_API_VERSION", "").equals("3") ? "api/user/" : "vbcs/functions/user-service/";
        ApiClient.getApiService(mActivity, api_url + api).getLayoutDetail(token, viewId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(JsonObject value) {
                        // An invalid token sends the user to login, and the response is ignored.
                        if (Utils.checkTokenInvalid(value)) {
                            tokenExpired();
                            return;
                        }
                        ViewDetail viewDetail = new Gson().fromJson(value.toString(), ViewDetail.class);
                        // Only a 200 code with a camera list goes on. The dialog stays open
                        // because requestCamera continues with it.
                        if (viewDetail.getCode() == 200 && viewDetail.getDataView() != null && viewDetail.getDataView().getListCamerasInView() != null) {
                            List<String> cameraIds = new ArrayList<>();
                            for (CamerasInView item : viewDetail.getDataView().getListCamerasInView()) {
                                cameraIds.add(item.getCameraId());
                            }
                            requestCamera(cameraIds);
                        } else {
                            dismissProgressDialog(progressDialog);
                            Toasty.error(mActivity, getString(R.string.label_load_site_error), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDialog(progressDialog);
                        Toasty.error(mActivity, getString(R.string.label_load_site_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Loads the site's cameras; with layout camera ids, only those, in the layout's order.
     */
    private void requestCamera(List<String> layoutCameraIds) {
        if (progressDialog == null) {
            progressDialog = showProgressDialogLoading();
        } else {
            progressDialog.show();
        }
        String token = SharePrefUtils.getString("KEY_TOKEN", "");
        String url = SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "").equals("") ? "https://camera-api.example" : SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "");
        // Requests the cameras of siteId with the token; the results are delivered on the main
        // thread.
        ApiClient.getApiService(mActivity, url).getCamera(RequestParam.getCameraParam(siteId, 1, 1000), token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(JsonObject value) {
                        try {
                            if (Utils.checkTokenInvalid(value)) {
                                tokenExpired();
                                return;
                            }
                            List<ListCamera> listCamera = new Gson().fromJson(value.toString(), CameraData.class).getListCamera();
                            // The outer loop runs over the layout ids, which keeps the layout's
                            // order. Ids that the site list lacks are dropped.
                            if (layoutCameraIds != null) {
                                List<ListCamera> siteCameras = listCamera;
                                listCamera = new ArrayList<>();
                                for (String cameraId : layoutCameraIds) {
                                    for (ListCamera camera : siteCameras) {
                                        if (TextUtils.equals(cameraId, camera.getCameraId())) {
                                            listCamera.add(camera);
                                        }
                                    }
                                }
                            }
                            // An empty result keeps the grid that is showing; the dialog is closed
                            // by onComplete.
                            if (listCamera.isEmpty()) {
                                Toasty.info(mActivity, getString(R.string.label_no_camera), Toast.LENGTH_LONG).show();
                            } else {
                                loadCameraSuccess(listCamera);
                            }
                        } catch (NullPointerException ex) {
                            Log.e(TAG, "ERR ", ex);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDialog(progressDialog);
                        Toasty.error(mActivity, getString(R.string.label_load_site_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog(progressDialog);
                    }
                });
    }

    private void loadCameraSuccess(List<ListCamera> listCamera) {
        // Saves siteId so the next createView falls back to this site.
        SharePrefUtils.putString("KEY_CURRENT_SITE_ID_PARENT", siteId);
        tvSiteName.setText(siteName);
        cameras = listCamera;
        // Cached so that coming back to the screen shows the list without fetching it.
        CacheListCamera.getInstance().addAllCameras(cameras);
        tvTotalCamera.setText(Utils.getSpannedText(getResources().getString(R.string.label_total_cam_live, cameras.size())));
        resizeGroupAndItemCamera();
    }

    /**
     * Opens login, marks the live screen in CacheStateScreen, then finishes the activity that
     * scanForActivity finds for the host.
     */
    private void tokenExpired() {
        Toasty.info(mActivity, getString(R.string.label_token_is_valid), Toast.LENGTH_LONG).show();
        showActivity(LoginActivity.class);
        CacheStateScreen cacheStateScreen = CacheStateScreen.getInstance();
        cacheStateScreen.setSave(true);
        cacheStateScreen.setCurrentScreen(CacheStateScreen.LIVE_SCREEN);
        Utils.scanForActivity(getActivity()).finish();
    }

    /**
     * Players released in onPause are rebuilt by binding the page again.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The flag skips the rebind when onResume follows the first creation.
        if (isPaused) {
            isPaused = false;
            mCameraLiveAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        isPaused = true;
        // Players are released whenever the screen leaves the foreground, and the dialog is
        // dropped so the next request builds a new one.
        mCameraLiveAdapter.releasePlayer();
        if (progressDialog != null) {
            dismissProgressDialog(progressDialog);
            progressDialog = null;
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Runs before super, because BaseFragment's onDestroyView unbinds the views. Clearing the
        // disposables stops pending responses from reaching views that are gone.
        EventBus.getDefault().unregister(this);
        compositeDisposable.clear();
        mCameraLiveAdapter.releasePlayer();
        if (progressDialog != null) {
            dismissProgressDialog(progressDialog);
            progressDialog = null;
        }
        super.onDestroyView();
    }
}
