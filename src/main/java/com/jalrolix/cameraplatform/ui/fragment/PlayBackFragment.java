/*
 * Plays recorded video from a site's cameras in a paged grid of 1, 4 or 9 tiles, with a scalable
 * timebar that shows and seeks the recorded time of one selected tile. createView gives each
 * cached camera a PlaybackItem, then calls resizeGroupAndItemCamera. That method pads the list
 * into pages, sizes the cells, hands the current page to CameraPlayBackAdapter and requests the
 * selected camera's timeline, which buildTimeBarV2 draws. Paging, zoom, frame changes, rotation
 * and EventBus events all change the shared currentPage, numberColumns, numberItemOfPage and
 * lastSelectPosition, then rerun that refresh. An options sheet acts on the last tapped tile.
 */
package com.jalrolix.cameraplatform.ui.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ljfxyj2008.scaletimebar.RecordDataExistTimeSegment;
import com.ljfxyj2008.scaletimebar.ScalableTimebarView;
import com.jalrolix.cameraplatform.R;
import com.jalrolix.cameraplatform.api.ApiClient;
import com.jalrolix.cameraplatform.api.RequestParam;
import com.jalrolix.cameraplatform.model.CacheStateScreen;
import com.jalrolix.cameraplatform.model.Clip;
import com.jalrolix.cameraplatform.model.cdn.DataHelper;
import com.jalrolix.cameraplatform.model.cdn.DataMap;
import com.jalrolix.cameraplatform.model.cdn.HoursDetail;
import com.jalrolix.cameraplatform.model.cdn.PlaybackItem;
import com.jalrolix.cameraplatform.model.response.camera.CacheListCamera;
import com.jalrolix.cameraplatform.model.response.camera.CameraData;
import com.jalrolix.cameraplatform.model.response.camera.ListCamera;
import com.jalrolix.cameraplatform.model.response.camera.profile.Profile;
import com.jalrolix.cameraplatform.model.response.site.Data;
import com.jalrolix.cameraplatform.model.response.timeline.DataTimeline;
import com.jalrolix.cameraplatform.model.response.timeline.DetailMap;
import com.jalrolix.cameraplatform.ui.activity.LoginActivity;
import com.jalrolix.cameraplatform.ui.activity.SearchCameraActivity;
import com.jalrolix.cameraplatform.ui.activity.SiteActivity;
import com.jalrolix.cameraplatform.ui.adapter.CameraLivePreviewAdapter;
import com.jalrolix.cameraplatform.ui.adapter.CameraPlayBackAdapter;
import com.jalrolix.cameraplatform.ui.adapter.OnItemClickListener;
import com.jalrolix.cameraplatform.ui.adapter.SwipeDetector;
import com.jalrolix.cameraplatform.util.AnimationUtil;
import com.jalrolix.cameraplatform.util.LogUtil;
import com.jalrolix.cameraplatform.util.SharePrefUtils;
import com.jalrolix.cameraplatform.util.Utils;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import ru.slybeaver.slycalendarview.SlyCalendarDialog;

/**
 * Implements View.OnClickListener so that one switch in onClick handles every control that
 * createView registers with this fragment.
 */
public class PlayBackFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "PlayBackFragment";
    /**
     * ButterKnife fills these fields from the view ids, so none of them may be touched before
     * binding has run.
     */
    @BindView(R.id.ll_bottom_control)
    LinearLayout llBottomControl;

    @BindView(R.id.img_backward)
    ImageView imgBackward;
    @BindView(R.id.img_forward)
    ImageView imgForward;
    @BindView(R.id.rl_camera)
    LinearLayout rlCamera;
    @BindView(R.id.ll_camera_number)
    LinearLayout llCameraNumber;
    @BindView(R.id.ll_page_camera)
    LinearLayout llPageCamera;
    @BindView(R.id.tv_count_page)
    TextView tvCountPage;
    @BindView(R.id.rcv_video_live_preview)
    RecyclerView rcvVideoLiveView;
    @BindView(R.id.tv_total_cam)
    TextView tvTotalCamera;
    @BindView(R.id.tv_site_name)
    TextView tvSiteName;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.view_timeline)
    LinearLayout viewTimeline;
    @BindView(R.id.btn_search_camera)
    ImageView btnSearchCamera;
    @BindView(R.id.tv_0_1_x)
    TextView tv0_1x;
    @BindView(R.id.tv_0_5_x)
    TextView tv0_5x;
    @BindView(R.id.tv_1_x)
    TextView tv1x;
    @BindView(R.id.tv_2_x)
    TextView tv2x;
    @BindView(R.id.tv_4_x)
    TextView tv4x;
    @BindView(R.id.tv_8_x)
    TextView tv8x;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.view_control)
    LinearLayout viewControl;
    @BindView(R.id.ll_speed)
    LinearLayout llSpeed;
    @BindView(R.id.ll_bottom_options)
    LinearLayout llBottomOptions;
    @BindView(R.id.ll_empty_options)
    LinearLayout ll_empty_options;
    @BindView(R.id.ll_empty_qlity)
    LinearLayout ll_empty_qlity;
    @BindView(R.id.ll_quality)
    LinearLayout llQuality;
    @BindView(R.id.ll_micro_phone)
    LinearLayout llMicroPhone;
    @BindView(R.id.ll_export_image)
    LinearLayout llExportImage;
    @BindView(R.id.ll_speaker)
    LinearLayout llSpeaker;
    @BindView(R.id.ll_export_video)
    LinearLayout llExportVideo;
    @BindView(R.id.ll_zoom_in_acces)
    LinearLayout llZoomIn;
    @BindView(R.id.ll_zoom_out_acces)
    LinearLayout llZoomOut;
    @BindView(R.id.ll_cancel_options)
    LinearLayout llCancelOptions;
    @BindView(R.id.tv_option_default_qlity)
    TextView tvOptionDefaultQlity;
    @BindView(R.id.tv_show_micro)
    TextView tvShowMicro;
    @BindView(R.id.tv_show_speaker)
    TextView tv_show_speaker;
    @BindView(R.id.img_speaker)
    ImageView imgSpeaker;
    @BindView(R.id.tv_quality_video)
    TextView tvQualityVideo;
    @BindView(R.id.ll_quality_other)
    LinearLayout ll_quality_other;
    @BindView(R.id.ll_bottom_config_video)
    LinearLayout llBottomConfigVideo;
    @BindView(R.id.ll_cancel_config_qlity)
    LinearLayout llCancelConfigQlity;
    @BindView(R.id.rl_1_frame)
    RelativeLayout rl1Frame;
    @BindView(R.id.rl_4_frame)
    RelativeLayout rl4Frame;
    @BindView(R.id.rl_9_frame)
    RelativeLayout rl9Frame;
    @BindView(R.id.img_1_frame)
    ImageView img1Frame;
    @BindView(R.id.img_4_frame)
    ImageView img4Frame;
    @BindView(R.id.img_9_frame)
    ImageView img9Frame;
    @BindView(R.id.ll_select_frame)
    LinearLayout llSelectFrame;
    @BindView(R.id.btn_time_picker)
    ImageView imgTimePicker;
    @BindView(R.id.ll_control_portrait)
    LinearLayout llControlPortrait;
    @BindView(R.id.ll_thumbnail)
    LinearLayout ll_thumbnail;
    @BindView(R.id.img_thumbnail)
    ImageView img_thumbnail;
    @BindView(R.id.img_thumbnail_loading)
    ImageView img_thumbnail_loading;
    @BindView(R.id.tv_time_thumbnail)
    TextView tv_time_thumbnail;


    /**
     * Cameras in server order. An index into this list is a camera's absolute position, which
     * paging, zooming, getPositionCamera and the search button all compute with. loadCameraSuccess
     * replaces the whole list.
     */
    private List<ListCamera> cameras;
    /**
     * The site whose cameras requestCamera fetches. It is read from preferences in createView and
     * replaced by a site event in onMessageEvent.
     */
    private String siteId;
    private ProgressDialog progress;
    /**
     * The shared loading dialog for the camera and timeline requests. It is built on first use and
     * rebuilt after onPause or onDestroyView set it to null.
     */
    private Dialog progressDialog;
    /**
     * The non-cancelable "Progressing" dialog shown while exportVideo downloads a clip.
     */
    private ProgressDialog progressSave;
    /**
     * totalSlotCameras is the camera list padded with null slots up to whole pages.
     * pageItemListCameras is the slice of it for currentPage that is handed to the adapter, and
     * lastSelectPosition indexes into that slice.
     */
    private List<ListCamera> totalSlotCameras, pageItemListCameras;
    /**
     * The temp* fields hold the grid page, column count and page size from before zooming into a
     * single camera.
     */
    private int totalPageSize, currentPage, tempCurrentPage = 0, tempNumberColumns = 0, tempNumberItemOfPage = 0, numberColumns, positionSelect = 0, numberItemOfPage, positionFocus;
    private long startTimeCut = 0, endTimeCut = 0;
    /**
     * Time of the previous grid tap, compared with the next tap on the same tile to detect a
     * double tap within 300 ms.
     */
    private long lastClickTime = 0;
    /**
     * Index of the selected tile within the current page, not within cameras. Every page change
     * resets it to 0.
     */
    private int lastSelectPosition = 0, mHistoryDay;
    /**
     * Set just before a timeline request starts and cleared in its onError or onComplete. While it
     * is true, resizeGroupAndItemCamera and setUpRequestDataMap start no second request.
     */
    private boolean isRequestingDataMap;
    private int screenHeight, screenWidth;
    private CameraPlayBackAdapter mCameraPlayBackAdapter;
    /**
     * timeInterval is the cursor timer's tick. timeRange is set by prepareDataPlayback to the
     * milliseconds since the top of the hour.
     */
    private long timeInterval = 1000, timeRange;
    /**
     * 36,000,000 ms is 10 hours of clock ticks before the playback timer stops by itself.
     */
    private long totalTimeInMillies = 36000000;
    /**
     * Replaced by addViewTimeLine whenever the layout rotates or a new range is picked. Code that
     * holds the old instance would act on a view that is no longer shown.
     */
    ScalableTimebarView timeBarView;
    /**
     * False while the screen shows the cached camera list. A site event sets it to true, so
     * loadDataCameraBySiteId fetches that site's cameras from the server instead of only laying
     * out the cache.
     */
    private boolean isRequestCameraBySite = false;
    /**
     * cameraId is the camera whose timeline requestDataMapV2 asks for. It starts at the first
     * camera and follows every tile selection.
     */
    private String redisKey, chanelIdCamera, cameraId;
    /**
     * The site from the last site event. loadCameraSuccess takes the shown site name from it.
     */
    private Data currentDataSite;
    private String siteName = "";
    /**
     * The range the timebar covers. requestDataMapV2 and the time picker set it, and
     * OnBarMoveFinish uses endTime to compute how long playback runs from a seek.
     */
    private long startTime, endTime;
    private Clip clip;
    private boolean saveFile;
    /**
     * A single list reused for every build: each timebar build clears it and fills it with merged
     * recorded segments.
     */
    private List<RecordDataExistTimeSegment> recordDataList = new ArrayList<RecordDataExistTimeSegment>();
    /**
     * Holds the network and export subscriptions, so onDestroyView can drop them all with one
     * clear.
     */
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * The tile whose options button was tapped last, with the frame it showed then. The options and
     * quality sheets act on it.
     */
    private int optionPosition;
    private ListCamera optionCamera;
    private Bitmap optionBitmap;

    /**
     * Each call returns a new fragment with no arguments. All state is built later in createView.
     */
    public static PlayBackFragment getInstance() {
        return new PlayBackFragment();
    }

    private int orientationLayout, itemHeight, itemWidth;
    /**
     * Read in createView and re-read on each rotation, because width and height swap.
     */
    private DisplayMetrics displayMetrics;

    /**
     * Default-locale 24-hour format used for the date label, the thumbnail time and the log lines.
     * Every timebar callback formats through it.
     */
    private SimpleDateFormat zeroTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Field initializers run in textual order, so totalTimeInMillies and timeInterval must stay
     * declared above this timer. If they were moved below it, the timer would be built with 0 and
     * 0. As written it runs 36,000,000 ms (10 hours) in 1,000 ms ticks, which is 36,000 ticks.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(totalTimeInMillies, timeInterval) {
        // Each tick moves the timebar cursor one second forward and mirrors the new time in
        // tvDate. The cursor therefore follows wall-clock time while playback runs.
        public void onTick(long millisUntilFinished) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // The step is a fixed 1000 ms, matching timeInterval. If the tick interval
                    // changes, this step has to change with it or the cursor drifts from wall
                    // time.
                    timeBarView.setCurrentTimeInMillisecond(timeBarView.getCurrentTimeInMillisecond() + 1000);
                    tvDate.setText(zeroTimeFormat.format(timeBarView.getCurrentTimeInMillisecond()));
                }
            });
        }

        @Override
        public void onFinish() {

        }
    };

    /**
     * The menu auto-hide runs 5 s in 1 s ticks. The flag stays false while the countdown runs, and
     * finishing hides the menu with no further delay.
     */
    CountDownTimer countDownTimerToHideMenu = new CountDownTimer(5000, 1000) {
        public void onTick(long millisUntilFinished) {
            isFinishTimeShowMenuLandscape = false;
        }

        @Override
        public void onFinish() {
            isFinishTimeShowMenuLandscape = true;
            hideMenuLandscape(0);
        }
    };

    /**
     * False by default and while the hide countdown is running; true once it has finished.
     */
    private boolean isFinishTimeShowMenuLandscape;

    /**
     * Only landscape hides the menu on a timer. Cancelling before starting makes the 5 s countdown
     * restart from the full duration on every show.
     */
    private void showMenuLandscape() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            AnimationUtil.animationShowMenu(llBottomControl);

            if (!isFinishTimeShowMenuLandscape) {
                countDownTimerToHideMenu.cancel();
                countDownTimerToHideMenu.start();
            } else {
                countDownTimerToHideMenu.start();
            }
        }
    }

    /**
     * new Handler() posts to the looper of the calling thread. Orientation is checked when the
     * runnable runs, not when it is posted, so rotating back to portrait within the delay leaves
     * the menu visible.
     */
    private void hideMenuLandscape(long time) {
        new Handler().postDelayed(() -> {
            try {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    AnimationUtil.animationHiddenMenu(llBottomControl);
                }
            } catch (Exception ex) {
                // If the fragment is detached by the time the runnable runs, getResources()
                // throws, and the exception is only logged.
                Log.e(TAG, "ERR", ex);
            }

        }, time);
    }

    /**
     * Player callbacks from the adapter. Only errors are acted on; state changes are ignored.
     */
    private CameraPlayBackAdapter.OnPlayerStateListener onPlayerStateListener = new CameraPlayBackAdapter.OnPlayerStateListener() {
        @Override
        public void onPlayerStateChange(int state) {

        }

        @Override
        public void onPlayerErr(String message) {
            if (!TextUtils.isEmpty(message)) {
                // Any error message containing "401" as a substring is treated as an expired token
                // and sends the user to login.
                if (message.contains("401")) {
                    tokenExpired();
                }
            }
        }
    };
    /**
     * Zooming turns the tapped cell into a one-per-page view, first saving the grid page, column
     * count and page size. With one camera per page, the page number equals the absolute camera
     * index: position 1 on page 2 of a 4-per-page grid becomes page 1 + 2*4 = 9. When the view
     * already shows one column, only the layout is redone.
     */
    private CameraPlayBackAdapter.OnItemZoomActionListener onItemZoomActionListener = new CameraPlayBackAdapter.OnItemZoomActionListener() {
        @Override
        public void onClick(int position, ListCamera item) {
            if (item != null) {
                // The guard keeps the saved grid from being overwritten by a single-camera state.
                // A repeated zoom therefore leaves zoomOut able to return to the original grid.
                if (numberColumns != 1) {
                    tempCurrentPage = currentPage;
                    tempNumberColumns = numberColumns;
                    tempNumberItemOfPage = numberItemOfPage;
                    currentPage = position + (currentPage * numberItemOfPage);
                    numberItemOfPage = 1;
                    numberColumns = 1;
                    lastSelectPosition = 0;
                }
                // Rebuilds pages at one camera each and requests the timeline of slot 0, which is
                // the zoomed camera.
                resizeGroupAndItemCamera();
            }
        }
    };

    private CameraPlayBackAdapter.OnItemOptionActionListener onItemOptionActionListener = new CameraPlayBackAdapter.OnItemOptionActionListener() {
        @Override
        public void onClick(int position, ListCamera item, Bitmap bitmap) {
            // Kept in fields because the options sheet and the quality sheet open later and must
            // act on this tile and its frame.
            optionPosition = position;
            optionCamera = item;
            optionBitmap = bitmap;
            // Fills the sheet with the camera's current quality name, and the speaker row reflects
            // optionCamera, so both must be refreshed before the sheet becomes visible.
            tvOptionDefaultQlity.setText(getQualityName(item));
            updateStateSpeaker();
            llBottomOptions.setVisibility(View.VISIBLE);
        }
    };

    private OnItemClickListener<ListCamera> listener = new OnItemClickListener<ListCamera>() {
        @Override
        public void onClick(int position, ListCamera item, int status) {
            // Taken before the checks, so lastClickTime below records this tap whether it zoomed
            // or selected.
            long currentTime = System.currentTimeMillis();
            if (item != null) {
                // A tap on the already selected tile may be the second half of a double tap. A tap
                // on another tile selects it and requests its timeline. For example, a tap on tile
                // 2 at 1,000 ms selects it, and a second tap at 1,250 ms is 250 ms later, under
                // 300, so it zooms.
                if (lastSelectPosition == position) {
                    // a second tap within 300 ms counts as a double tap and zooms the camera
                    if ((currentTime - lastClickTime) < 300) {
                        if (numberColumns != 1) {
                            tempCurrentPage = currentPage;
                            tempNumberColumns = numberColumns;
                            tempNumberItemOfPage = numberItemOfPage;
                            // Absolute index of the tapped camera, as in the zoom listener:
                            // position + page * itemsPerPage.
                            currentPage = position + (currentPage * numberItemOfPage);
                            numberItemOfPage = 1;
                            numberColumns = 1;
                            lastSelectPosition = 0;
                        }
                        // Runs even when already at one column, which redoes the layout and
                        // reselects slot 0.
                        resizeGroupAndItemCamera();
                    }
                } else {
                    setUpRequestDataMap(item, position);
                }
                lastClickTime = currentTime;
            } else {
                // A null item is a padding slot or an unavailable camera, and the status decides
                // which message is shown.
                if (status == CameraLivePreviewAdapter.STATUS_CAMERA_OFFLINE) {
                    Toasty.info(mActivity, getString(R.string.label_camera_offline), Toast.LENGTH_LONG).show();
                } else if (status == CameraLivePreviewAdapter.STATUS_CAMERA_NO_CAMERA) {
                    Toasty.info(mActivity, getString(R.string.label_no_camera), Toast.LENGTH_LONG).show();
                }
            }
        }

        // Long presses are ignored.
        @Override
        public void onLongClick(int position, ListCamera item) {
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_play_back;
    }

    @Override
    public void createView(View v) {
        // Starts as one camera per page on page 0. These values must be nonzero before
        // calculatorPageSize divides by numberItemOfPage.
        numberItemOfPage = 1;
        numberColumns = 1;
        currentPage = 0;
        displayMetrics = getResources().getDisplayMetrics();
        cameras = new ArrayList<>();
        totalSlotCameras = new ArrayList<>();
        pageItemListCameras = new ArrayList<>();
        // cameras now holds whatever the cache returns, which may be null or empty. The check
        // further down handles both.
        cameras = CacheListCamera.getInstance().getListCameras();

        imgForward.setOnClickListener(this);
        imgBackward.setOnClickListener(this);
        btnSearchCamera.setOnClickListener(this);


        tv0_1x.setOnClickListener(this);
        tv0_5x.setOnClickListener(this);
        tv1x.setOnClickListener(this);
        tv2x.setOnClickListener(this);
        tv4x.setOnClickListener(this);
        tv8x.setOnClickListener(this);
        // All option-sheet rows, the quality sheet, the frame pickers, the time picker and the
        // thumbnail go through onClick.
        for (View view : new View[]{llQuality, llSpeaker, llExportImage, llExportVideo, llZoomIn, llZoomOut, llCancelOptions, ll_empty_options,
                ll_empty_qlity, llCancelConfigQlity, rl1Frame, rl4Frame, rl9Frame, imgTimePicker, ll_thumbnail}) {
            view.setOnClickListener(this);
        }
        // Recordings have no talk-back, so the microphone row of the options sheet is hidden.
        llMicroPhone.setVisibility(View.GONE);

        // Creates the first timebar, before any timeline has been fetched.
        addViewTimeLine();

        progress = new ProgressDialog(getContext());
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setIndeterminate(false);
        progress.setMax(100);
        progress.setProgress(0);
        progress.setCancelable(false);

        // Used only by exportVideo; it cannot be cancelled, so it stays until the download
        // succeeds or fails.
        progressSave = new ProgressDialog(getContext());
        progressSave.setCancelable(false);
        progressSave.setMessage("Progressing");

        // Shows the site name stored in the cache until a site event supplies a new one.
        siteName = CacheListCamera.getInstance().getSiteName();
        tvSiteName.setText(siteName);
        // From here on, onMessageEvent receives site and camera events posted on the default bus.
        EventBus.getDefault().register(this);
        // The adapter must exist before loadDataCameraBySiteId, because that path reaches
        // updateDataForCurrentPage, which calls into mCameraPlayBackAdapter. A site chosen while
        // the list is empty takes the same path, so the adapter is made in both cases.
        inItAdapter();

        if (cameras != null && !cameras.isEmpty()) {
            tvNoData.setVisibility(View.GONE);
            tvTotalCamera.setText(Utils.getSpannedText(getResources().getString(R.string.label_total_cam_live, cameras.size())));
            // The first camera is selected at the start, so the channel and the timeline camera
            // both begin as its id.
            chanelIdCamera = cameras.get(0).getCameraId();
            // The stored site id, with "" when none was saved. requestCamera uses it only after a
            // site event replaces it.
            siteId = SharePrefUtils.getString("KEY_CURRENT_SITE_ID_PARENT", "");
            cameraId = cameras.get(0).getCameraId();
            // Must run before the layout path, because buildTimeBarV2 later reads the selected
            // camera's PlaybackItem to place the cursor.
            prepareDataPlayback();
            // isRequestCameraBySite is still false here, so this lays out the cached cameras
            // without a network request, or only shows a toast when offline.
            loadDataCameraBySiteId();
        } else {
            // Without cameras the adapter stays empty and no timeline is requested.
            tvNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the timebar with a new view, so listeners and record segments set on the old one do
     * not carry over. Before any timeline request endTime is 0, so the cursor starts at -3,600,000
     * ms.
     */
    private void addViewTimeLine() {
        viewTimeline.removeAllViews();
        timeBarView = new ScalableTimebarView(getContext());
        timeBarView.setCurrentTimeInMillisecond(endTime - (long) 3600 * 1000);
        viewTimeline.addView(timeBarView);
    }

    /**
     * Order matters here. The camera-number bar is measured first, so resizeCameraGroupView can
     * read its measured height. calculatorList sets totalPageSize before the page count and arrows
     * read it, and resizeItemCameraView sets itemHeight before the group height is derived from
     * it.
     */
    private void resizeGroupAndItemCamera() {
        // A measure spec of 0 is UNSPECIFIED with size 0, so the bar reports its natural height
        // even before the first layout pass.
        llCameraNumber.measure(0, 0);
        calculatorList();
        showPageCount();
        resizeItemCameraView();
        resizeCameraGroupView();
        updateDataForCurrentPage();
        checkCurrentPage();
        updateStateSelectFrame();
        if (pageItemListCameras != null && !pageItemListCameras.isEmpty()) {
            // The speed row shows the selected camera's speed.
            updateStateSelectButtonSpeed(pageItemListCameras.get(lastSelectPosition).getSpeed());
            if (!isRequestingDataMap) {
                // Slot 0 of every page is always a real camera, because padding only fills the
                // tail of the last page. That is why page changes reset lastSelectPosition to 0.
                setUpRequestDataMap(pageItemListCameras.get(lastSelectPosition), lastSelectPosition);
            }
        }
    }

    private void requestDataMap() {

        // One loading dialog is created lazily and reused. onPause and onDestroyView null it so
        // the next request builds a fresh one.
        if (progressDialog == null) {
            progressDialog = showProgressDialogLoading();
        } else {
            progressDialog.show();
        }
        countDownTimer.cancel();
        isRequestingDataMap = true;
        // The product is computed in int: 2 days is 172,800,000 ms, which fits. Stretching the
        // window past about 24.8 days overflows before the value reaches the long, so the factors
        // then need a long literal.
        long twoDaysInMillis = 2 * 24 * 60 * 60 * 1000;
        startTime = System.currentTimeMillis() - twoDaysInMillis;
        endTime = System.currentTimeMillis();
        String beginDate = Utils.parseTimeMillisToDate("dd/MM/yyyy", startTime);
        String endDate = Utils.parseTimeMillisToDate("dd/MM/yyyy", endTime);
        LogUtil.e(String.valueOf(System.currentTimeMillis()));
        LogUtil.e(endDate + "  " + beginDate);
        LogUtil.e(new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date(System.currentTimeMillis())));
    }

    /**
     * Default range: the last 2 days up to now.
     */
    private void requestDataMapV2() {
        // Same int arithmetic as in requestDataMap: 172,800,000 ms for 2 days, and a window longer
        // than about 24.8 days needs a long literal.
        long twoDaysInMillis = 2 * 24 * 60 * 60 * 1000;
        requestDataMapV2(System.currentTimeMillis() - twoDaysInMillis, System.currentTimeMillis());
    }

    private void requestDataMapV2(long start, long end) {

        if (progressDialog == null) {
            progressDialog = showProgressDialogLoading();
        } else {
            progressDialog.show();
        }
        // The cursor is frozen while the timeline loads, and restarts only when a response with a
        // detail map arrives.
        countDownTimer.cancel();
        isRequestingDataMap = true;
        // Stored before the request, so buildTimeBarV2 and later seeks use this range even if the
        // response never comes.
        startTime = start;
        endTime = end;
        LogUtil.e(String.valueOf(System.currentTimeMillis()));
        LogUtil.e(startTime + "  " + endTime);
        LogUtil.e(new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date(System.currentTimeMillis())));

        // The range is sent as start and end joined by an underscore. For example, 1000 and 5000
        // give "1000_5000".
        String key = startTime + "_" + endTime;
        // The selected camera's recorded segments over the range; the timebar is built from them.
        String token = SharePrefUtils.getString("KEY_TOKEN", "");
        // Falls back to the built-in domain when no domain is remembered.
        String url = SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "").equals("") ? "https://camera-api.example" : SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "");
        // The call runs on the io scheduler and its callbacks come back on the main thread, so
        // buildTimeBarV2 may update views directly.
        ApiClient.getApiService(mActivity, url).getTimeline(cameraId, key, token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(JsonObject value) {
                        // An invalid-token reply ends in tokenExpired before any data is read.
                        if (Utils.checkTokenInvalid(value)) {
                            tokenExpired();
                        } else if (value != null && value.get("data") != null && value.get("data").isJsonObject()) {
                            DataTimeline dataTimeline = new Gson().fromJson(value.get("data"), DataTimeline.class);
                            if (dataTimeline.getDetailMap() != null) {
                                buildTimeBarV2(dataTimeline.getDetailMap());
                                countDownTimer.start();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both end paths clear the in-progress flag, so the next selection can
                        // request again.
                        isRequestingDataMap = false;
                        dismissProgressDialog(progressDialog);
                    }

                    @Override
                    public void onComplete() {
                        isRequestingDataMap = false;
                        dismissProgressDialog(progressDialog);
                    }
                });
    }

    /**
     * Builds the timebar from a DataMap's hour list. The cursor starts one hour before the range
     * end, and seeks are only logged.
     */
    private void buildTimeBar(DataMap dataMap) {
        long start = startTime;
        long end = endTime;
        // cursor starts one hour before the end of the range
        long currentPositionCursor = end - (60 * 60 * 1000L);
        LogUtil.e("buildTimeBar " + Utils.parseTimeMillisToDate("dd/MM/yyyy HH:mm", currentPositionCursor));
        // Cleared so segments from a previous build are not drawn again.
        recordDataList.clear();
        long start_time = 0, end_time = 0;
        // Must come before the segments and listeners are set, because it defines the range the
        // bar can show.
        timeBarView.initTimebarLengthAndPosition(start, end, currentPositionCursor);
        timeBarView.setMiddleCursorVisible(true);
        // Assumes the content, details map and hour list are all present; a null anywhere in this
        // chain throws. Only entries with value 1 count as recorded time.
        for (HoursDetail hourDetail : dataMap.getContentDataMap().getDetailsMap().getHoursDetails()) {
            if (hourDetail.getValue() == 1) {
                // An entry sharing the pending start only extends its end. An entry with a new
                // start writes out the pending segment and opens another. A start of 0 means
                // nothing is pending yet.
                if (start_time != hourDetail.getStart_time()) {
                    if (start_time != 0 && end_time != 0) {
                        recordDataList.add(new RecordDataExistTimeSegment(start_time, end_time, 1));
                    }

                    start_time = hourDetail.getStart_time();
                    end_time = hourDetail.getEnd_time();
                } else {
                    end_time = hourDetail.getEnd_time();
                }
            }
        }
        timeBarView.setRecordDataExistTimeClipsList(recordDataList);

        // While dragging, the label follows the right edge of the visible range and the menu is
        // kept from hiding. The countdown restarts when the drag finishes.
        timeBarView.setOnBarMoveListener(new ScalableTimebarView.OnBarMoveListener() {
            @Override
            public void onBarMove(long barMoveDistance, long startTimeInMillisecond, long endTimeInMillisecond) {
                tvDate.setText(zeroTimeFormat.format(endTimeInMillisecond));
                if (countDownTimerToHideMenu != null) {
                    countDownTimerToHideMenu.cancel();
                }
            }

            @Override
            public void OnBarMoveFinish(long barMoveDistance, long startTimeInMillisecond, long endTimeInMillisecond) {
                // Posting defers restarting the hide countdown until after the timebar callback
                // has returned.
                final Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The seek target is only logged here; playback is not moved.
                        LogUtil.e("TIME " + zeroTimeFormat.format(DataHelper.checkDataSeek(dataMap, endTimeInMillisecond)));
                        if (countDownTimerToHideMenu != null) {
                            countDownTimerToHideMenu.start();
                        }
                    }
                });
            }

        });

        timeBarView.setOnBarScaledListener(new ScalableTimebarView.OnBarScaledListener() {
            @Override
            public void onBarScaled(long scaledTimeLengthInHour, long startTimeInMillisecond, long endTimeInMillisecond) {
                tvDate.setText(zeroTimeFormat.format(endTimeInMillisecond));

            }

            @Override
            public void onBarScaleFinish(long scaledTimeLengthInHour, long startTimeInMillisecond, long endTimeInMillisecond) {

            }
        });
    }

    /**
     * Draws the requested range, places the cursor at the selected tile's playback start, and adds
     * the merged recorded segments and seek listeners. It relies on lastSelectPosition still
     * indexing the current page when the response arrives.
     */
    private void buildTimeBarV2(List<DetailMap> hourDetails) {
        long start = startTime;
        long end = endTime;
        // the cursor starts where the selected camera plays from
        long currentPositionCursor = pageItemListCameras.get(lastSelectPosition).getPlaybackItem().getStartTimeLong();
        LogUtil.e("buildTimeBar " + Utils.parseTimeMillisToDate("dd/MM/yyyy HH:mm", currentPositionCursor));
        recordDataList.clear();
        long start_time = 0, end_time = 0;
        timeBarView.initTimebarLengthAndPosition(start, end, currentPositionCursor);
        timeBarView.setMiddleCursorVisible(true);
        // Same merge as buildTimeBar, using the start and end points of each DetailMap.
        for (DetailMap hourDetail : hourDetails) {
            if (hourDetail.getValue() == 1) {
                // For example, entries 100–200, 100–300 and 400–500, all with value 1, go like
                // this: the first opens 100–200, the second shares its start and extends it to
                // 100–300, the third writes 100–300 and opens 400–500, and the block after the
                // loop writes 400–500.
                if (start_time != hourDetail.getStartPoint()) {
                    if (start_time != 0 && end_time != 0) {
                        recordDataList.add(new RecordDataExistTimeSegment(start_time, end_time, 1));
                    }

                    start_time = hourDetail.getStartPoint();
                    end_time = hourDetail.getEndPoint();
                } else {
                    end_time = hourDetail.getEndPoint();
                }
            }
        }
        // The segment still pending after the last entry is drawn too.
        if (start_time != 0 && end_time != 0) {
            recordDataList.add(new RecordDataExistTimeSegment(start_time, end_time, 1));
        }
        timeBarView.setRecordDataExistTimeClipsList(recordDataList);

        timeBarView.setOnBarMoveListener(new ScalableTimebarView.OnBarMoveListener() {

            @Override
            public void onBarMove(long barMoveDistance, long startTimeInMillisecond, long endTimeInMillisecond) {
                // While dragging, both the date label and the thumbnail caption show the time at
                // the right edge.
                tvDate.setText(zeroTimeFormat.format(endTimeInMillisecond));
                tv_time_thumbnail.setText(zeroTimeFormat.format(endTimeInMillisecond));
                if (countDownTimerToHideMenu != null) {
                    countDownTimerToHideMenu.cancel();
                }
            }

            @Override
            public void OnBarMoveFinish(long barMoveDistance, long startTimeInMillisecond, long endTimeInMillisecond) {
                // The selected camera plays from the time under the cursor to the end of the timebar.
                mCameraPlayBackAdapter.updateTimeInPlayback(endTimeInMillisecond, endTime - endTimeInMillisecond, lastSelectPosition);
                final Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (countDownTimerToHideMenu != null) {
                            countDownTimerToHideMenu.start();
                        }
                    }
                });
            }


        });

        timeBarView.setOnBarScaledListener(new ScalableTimebarView.OnBarScaledListener() {
            @Override
            public void onBarScaled(long scaledTimeLengthInHour, long startTimeInMillisecond, long endTimeInMillisecond) {
                // Zooming the scale only updates the label. It does not move playback.
                tvDate.setText(zeroTimeFormat.format(endTimeInMillisecond));

            }

            @Override
            public void onBarScaleFinish(long scaledTimeLengthInHour, long startTimeInMillisecond, long endTimeInMillisecond) {

            }
        });

    }

    /**
     * Without a connection only a toast appears and nothing is reloaded. After a site event the
     * cameras are fetched; otherwise the current list is laid out again.
     */
    private void loadDataCameraBySiteId() {
        if (!Utils.checkInternetConnection(mActivity)) {
            Toasty.error(mActivity, getString(R.string.label_not_connect_internet), Toast.LENGTH_LONG).show();
        } else {
            if (isRequestCameraBySite) {
                requestCamera();
            } else {
                resizeGroupAndItemCamera();
            }
        }
    }

    /**
     * Fetches the cameras of siteId; a non-empty result replaces the list through
     * loadCameraSuccess.
     */
    private void requestCamera() {
        if (progressDialog == null) {
            progressDialog = showProgressDialogLoading();
        } else {
            progressDialog.show();
        }
        String token = SharePrefUtils.getString("KEY_TOKEN", "");
        String url = SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "").equals("") ? "https://camera-api.example" : SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "");
        Map<String, Object> map = RequestParam.getCameraParam(siteId, 1, 1000);
        ApiClient.getApiService(mActivity, url).getCamera(map, token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Added to the composite so onDestroyView can drop this request if it is
                        // still running.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(JsonObject value) {
                        if (value != null) {
                            try {
                                if (Utils.checkTokenInvalid(value)) {
                                    tokenExpired();
                                } else {
                                    // The whole response is parsed, not just its data field, so
                                    // CameraData mirrors the full reply.
                                    CameraData cameraData = new Gson().fromJson(value.toString(), CameraData.class);
                                    // An empty result keeps the current camera list and only shows
                                    // a message.
                                    if (cameraData.getListCamera().isEmpty()) {
                                        Toasty.info(mActivity, getString(R.string.label_no_camera), Toast.LENGTH_LONG).show();
                                    } else {
                                        loadCameraSuccess(cameraData);
                                    }
                                }
                            } catch (NullPointerException ex) {
                                ex.printStackTrace();
                                Log.e(TAG, "ERR ", ex);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only dismisses the dialog; the current cameras and
                        // layout stay as they were.
                        dismissProgressDialog(progressDialog);
                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog(progressDialog);
                    }
                });
    }

    /**
     * Shows the fetched site's cameras: it saves the site id, refreshes the name, refills the
     * camera cache and rebuilds the grid from page 0 as set by the site event.
     */
    private void loadCameraSuccess(CameraData cameraData) {
        // Dismissed here as well as in onComplete, so the dialog is gone before the grid is
        // rebuilt.
        dismissProgressDialog(progressDialog);
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                // The site id is persisted only after a non-null result has been returned for it.
                SharePrefUtils.putString("KEY_CURRENT_SITE_ID_PARENT", siteId);
                if (currentDataSite != null) {
                    siteName = TextUtils.isEmpty(currentDataSite.getSiteName()) ? "" : currentDataSite.getSiteName();
                    tvSiteName.setText(siteName);
                }
                cameras.clear();
                // cameras now refers to the response's list. The cache is refilled from it below,
                // so the cached list matches what this screen shows.
                cameras = cameraData.getListCamera();

                if (cameras != null && !cameras.isEmpty()) {
                    CacheListCamera.getInstance().clearListCamera();
                    CacheListCamera.getInstance().addAllCameras(cameras);
                    tvNoData.setVisibility(View.GONE);
                    tvTotalCamera.setText(Utils.getSpannedText(getResources().getString(R.string.label_total_cam_live, cameras.size())));
                    // New cameras need PlaybackItems before resizeGroupAndItemCamera requests a
                    // timeline, because buildTimeBarV2 reads them.
                    prepareDataPlayback();
                    resizeGroupAndItemCamera();
                }
            });
        }
    }

    /**
     * Creates the adapter on totalSlotCameras, wires all tile listeners to this fragment, and maps
     * horizontal swipes on the grid to page changes.
     */
    private void inItAdapter() {

        // Page data is supplied later through changeDataAdapter in updateDataForCurrentPage; the
        // list passed here only starts the adapter.
        mCameraPlayBackAdapter = new CameraPlayBackAdapter(mActivity, totalSlotCameras);
        mCameraPlayBackAdapter.setListener(listener);
        mCameraPlayBackAdapter.setItemCameraFocusListener(onItemCameraFocusListener);
        mCameraPlayBackAdapter.setItemZoomActionListener(onItemZoomActionListener);
        mCameraPlayBackAdapter.setOnPlayerStateListener(onPlayerStateListener);
        mCameraPlayBackAdapter.setItemOptionActionListener(onItemOptionActionListener);
        SwipeDetector mSwipeDetector = new SwipeDetector(rcvVideoLiveView);
        // A right-to-left swipe moves to the next page and a left-to-right swipe to the previous
        // one, like the arrow buttons.
        mSwipeDetector.setOnSwipeListener(new SwipeDetector.onSwipeEvent() {
            @Override
            public void SwipeEventDetected(View v, SwipeDetector.SwipeTypeEnum SwipeType) {
                if (SwipeType == SwipeDetector.SwipeTypeEnum.RIGHT_TO_LEFT) {
                    PlayBackFragment.this.forwardPage();
                } else if (SwipeType == SwipeDetector.SwipeTypeEnum.LEFT_TO_RIGHT) {
                    PlayBackFragment.this.backwardPage();
                }
            }
        });
    }

    private void forwardPage() {
        // Paging stops at the last page.
        if (currentPage < totalPageSize - 1) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.swipe_right_to_left);
            // The animation runs on a hardware layer and starts before the page content is
            // swapped.
            rcvVideoLiveView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            rcvVideoLiveView.startAnimation(animation);
            // Without an adapter the animation still plays, but the page does not change.
            if (mCameraPlayBackAdapter != null) {
                currentPage++;
                lastSelectPosition = 0;
                resizeGroupAndItemCamera();
            }
        }
    }

    private void backwardPage() {
        // Page 0 is the lower bound, so backward does nothing there.
        if (currentPage > 0) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.swipe_left_to_right);
            rcvVideoLiveView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            rcvVideoLiveView.startAnimation(animation);
            if (mCameraPlayBackAdapter != null) {
                currentPage--;
                lastSelectPosition = 0;
                resizeGroupAndItemCamera();
            }
        }
    }

    private void checkCurrentPage() {
        // With a single page both arrows are hidden.
        if (currentPage == totalPageSize - 1) {
            imgForward.setVisibility(View.INVISIBLE);
        } else {
            imgForward.setVisibility(View.VISIBLE);
        }
        if (currentPage == 0) {
            imgBackward.setVisibility(View.INVISIBLE);
        } else {
            imgBackward.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a message, opens login, and closes the hosting activity that Utils.scanForActivity
     * finds from this fragment's activity.
     */
    private void tokenExpired() {
        Toasty.info(mActivity, getString(R.string.label_token_is_valid), Toast.LENGTH_LONG).show();
        showActivity(LoginActivity.class);
        // Records the playback screen as the one to return to, so it can be restored after login.
        CacheStateScreen cacheStateScreen = CacheStateScreen.getInstance();
        cacheStateScreen.setSave(true);
        cacheStateScreen.setCurrentScreen(CacheStateScreen.PLAYBACK_SCREEN);
        Utils.scanForActivity(getActivity()).finish();
    }

    CameraPlayBackAdapter.OnItemCameraFocusListener onItemCameraFocusListener = new CameraPlayBackAdapter.OnItemCameraFocusListener() {
        @Override
        public void ICameraFocus(ListCamera cameraInfo, int position) {
            // Tapping a camera toggles the landscape menu: if hidden, it is shown with the
            // auto-hide countdown; if visible, it is hidden and the countdown is stopped.
            if (llBottomControl.getVisibility() == View.GONE) {
                showMenuLandscape();
            } else {
                hideMenuLandscape(0);
                countDownTimerToHideMenu.cancel();
            }
            // The tapped camera becomes the selected one, as the grid's item click did.
            if (cameraInfo != null) {
                setUpRequestDataMap(cameraInfo, position);
            }
        }

        @Override
        public void IDoubleClickCamera(ListCamera cameraInfo, int position) {
            // A double tap, or the zoom button of a single camera, switches between the grid and
            // that camera.
            if (numberColumns == 1) {
                zoomOut();
            } else {
                onItemZoomActionListener.onClick(position, cameraInfo);
            }
        }


    };

    private void setUpRequestDataMap(ListCamera item, int position) {

        // cameraId changes for every tapped camera, so a range picked later in the time picker is
        // requested for this camera even when it has no record link.
        cameraId = item.getCameraId();
        // Only cameras with a record link update the channel and selection; for others only
        // cameraId changes. No new request starts while one is marked in progress.
        if (item.getLinkRecord() != null) {
            chanelIdCamera = item.getChannelId();
            lastSelectPosition = position;
            updateStateSelectButtonSpeed(item.getSpeed());
            if (!isRequestingDataMap) {
                requestDataMapV2();
            }
        }
    }


    /**
     * update camera list for current page
     */
    private void updateDataForCurrentPage() {
        // A page past the end leaves the previous slice and adapter data untouched.
        if (currentPage < totalPageSize) {
            pageItemListCameras.clear();
            // The page slice is [page*n, page*n + n), clipped to the slot list. For example, page
            // 2 at 4 per page covers indices 8 to 11.
            positionFocus = currentPage * numberItemOfPage;
            // Cannot run past the padded list, because padding makes its size a whole number of
            // pages.
            int itemMaximumForCurrentPage = positionFocus + numberItemOfPage;
            int i = positionFocus;
            while (i < totalSlotCameras.size() && i < itemMaximumForCurrentPage) {
                pageItemListCameras.add(totalSlotCameras.get(i));
                i++;
            }
            // An empty slice leaves the adapter with its previous page.
            if (pageItemListCameras != null && !pageItemListCameras.isEmpty()) {
                mCameraPlayBackAdapter.changeDataAdapter(pageItemListCameras, 0, numberColumns);
                rcvVideoLiveView.setNestedScrollingEnabled(false);
                // The layout manager is rebuilt because the column count may have changed. The
                // recycled pool is cleared so cells sized for the old grid are not reused, and the
                // adapter is attached only once.
                rcvVideoLiveView.setLayoutManager(new GridLayoutManager(mActivity.getApplicationContext(), numberColumns));
                rcvVideoLiveView.getRecycledViewPool().clear();
                if (rcvVideoLiveView.getAdapter() == null) {
                    rcvVideoLiveView.setAdapter(mCameraPlayBackAdapter);
                }
            }
        }
    }

    /**
     * The page indicator is hidden for a single page. Otherwise it shows currentPage + 1, so index
     * 0 reads as page 1 of totalPageSize.
     */
    private void showPageCount() {
        if (totalPageSize > 1) {
            llPageCamera.setVisibility(View.VISIBLE);
            tvCountPage.setText(getString(R.string.label_page_camera_live, currentPage + 1, totalPageSize));
        } else {
            llPageCamera.setVisibility(View.GONE);
        }
    }

    /**
     * Ceiling division: 10 cameras at 4 per page gives 3, no cameras gives 0. numberItemOfPage
     * must never be 0, or the modulo throws ArithmeticException.
     */
    private int calculatorPageSize() {
        if (cameras.size() % numberItemOfPage == 0) {
            return cameras.size() / numberItemOfPage;
        }
        return (cameras.size() / numberItemOfPage) + 1;
    }

    /**
     * Pads totalSlotCameras with nulls so every page, including the last, has exactly
     * numberItemOfPage slots. For example, 10 cameras at 4 per page gives 3 pages, 12 slots and 2
     * nulls. Null slots reach the click listener as a null item.
     */
    private void calculatorList() {
        totalSlotCameras.clear();
        totalSlotCameras.addAll(cameras);
        totalPageSize = calculatorPageSize();
        // The slot count is always a multiple of numberItemOfPage. With no cameras it is 0, and no
        // padding is added.
        int totalItemCount = totalPageSize * numberItemOfPage;
        if (totalItemCount > totalSlotCameras.size()) {
            int missingItemCount = totalItemCount - totalSlotCameras.size();
            for (int i = 0; i < missingItemCount; i++) {
                totalSlotCameras.add(null);
            }
        }
    }

    /**
     * resize layout for camera group
     */
    private void resizeCameraGroupView() {
        // Resizes the grid container so it fits the rows of the current page plus the
        // camera-number bar.
        ViewGroup.LayoutParams layoutParams = rlCamera.getLayoutParams();
        // Height assumes a square grid with as many rows as columns. For example, 2 columns of 200
        // px items plus a 50 px bar gives 450 px.
        layoutParams.height = (itemHeight * numberColumns + llCameraNumber.getMeasuredHeight());
        rlCamera.setLayoutParams(layoutParams);
    }

    /**
     * resize layout for item in recyclerView
     */
    private void resizeItemCameraView() {
        // Sets the tile size from the screen and column count, then pushes it to the adapter.
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        orientationLayout = mActivity.getResources().getConfiguration().orientation;
        if (orientationLayout == Configuration.ORIENTATION_LANDSCAPE) {
            // For example, a 1920 x 1080 landscape screen with the bar hidden and 2 columns gives
            // 960 x 540 cells.
            itemWidth = screenWidth / numberColumns;
            if (llCameraNumber.getVisibility() == View.VISIBLE) {
                // The bar height is subtracted only while the bar is visible.
                // onConfigurationChanged hides it before resizing in landscape, so there the cell
                // takes the full screen height.
                itemHeight = (screenHeight - llCameraNumber.getHeight()) / numberColumns;

            } else {
                itemHeight = screenHeight / numberColumns;
            }
            mActivity.hideToolBarLayout();
        } else {
            itemWidth = (screenWidth / numberColumns);
            // Portrait cells are 16:9 with integer division. A 1080 px width in 2 columns gives
            // 540 x 303, because 540*9/16 = 303.75 is truncated.
            itemHeight = (itemWidth * 9) / 16;
            mActivity.showToolBarLayout();
        }
        if (mCameraPlayBackAdapter != null) {
            mCameraPlayBackAdapter.resizeLayoutItem(itemHeight, itemWidth);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        displayMetrics = mActivity.getResources().getDisplayMetrics();

        // Display metrics are re-read because width and height swap on rotation. Landscape hides
        // the chrome and hides the menu after 5 s; portrait stops the countdown and shows the
        // menu. The timebar and layout are rebuilt in both cases.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            tvCountPage.setVisibility(View.GONE);
            mActivity.hideStatusBar();
            llCameraNumber.setVisibility(View.GONE);
            llBottomControl.setVisibility(View.GONE);
            llControlPortrait.setVisibility(View.GONE);
            hideMenuLandscape(5000);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            tvCountPage.setVisibility(View.VISIBLE);
            mActivity.showStatusBar();
            countDownTimerToHideMenu.cancel();
            llCameraNumber.setVisibility(View.VISIBLE);
            llControlPortrait.setVisibility(View.VISIBLE);
            AnimationUtil.animationShowMenu(llBottomControl);
        }
        addViewTimeLine();
        // The new timebar gets its segments again from the request that resizeGroupAndItemCamera
        // starts for the selected camera, unless one is already running.
        resizeGroupAndItemCamera();
    }

    /**
     * Gives every camera a PlaybackItem from the top of the current hour, computes timeRange up to
     * now, and starts the cursor timer.
     */
    private void prepareDataPlayback() {
        // Only minutes, seconds and milliseconds are zeroed, so this is the start of the current
        // hour in the default time zone.
        Calendar zeroTime = Calendar.getInstance(TimeZone.getDefault());
        zeroTime.set(Calendar.MINUTE, 0);
        zeroTime.set(Calendar.SECOND, 0);
        zeroTime.set(Calendar.MILLISECOND, 0);
        Calendar currentTime = Calendar.getInstance();
        currentTime.setTimeZone(TimeZone.getDefault());
        currentTime.setTimeInMillis(System.currentTimeMillis());
        currentTime.set(Calendar.MILLISECOND, 0);
        // Milliseconds since the top of the current hour. At 14:25:30.400 this is 25 min 30 s, or
        // 1,530,000 ms, because the milliseconds are zeroed on both sides.
        timeRange = currentTime.getTimeInMillis() - zeroTime.getTimeInMillis();
        // Starts the cursor ticking as soon as ranges are set, before any timeline has arrived.
        countDownTimer.start();
        // Each camera gets its own PlaybackItem, from the top of the hour until now, so a seek on one
        // leaves the others where they are.
        for (ListCamera camera : cameras) {
            camera.setPlaybackItem(new PlaybackItem(zeroTime.getTimeInMillis(), timeRange));
        }
    }

    /**
     * Receives every event posted on the default bus, but only Data for a site choice and
     * ListCamera for a camera chosen elsewhere cause a change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object event) {
        // Without a connection the event is dropped after a message and no state changes.
        // Selecting a site resets the view to one camera per page on page 0 before fetching its
        // cameras.
        if (!Utils.checkInternetConnection(mActivity)) {
            Toasty.error(mActivity, getString(R.string.label_not_connect_internet), Toast.LENGTH_SHORT).show();
        } else if (event instanceof Data) {
            currentDataSite = (Data) event;
            siteId = currentDataSite.getSiteId();
            numberItemOfPage = 1;
            numberColumns = 1;
            currentPage = 0;
            // Makes loadDataCameraBySiteId fetch from the server, and it stays set for later
            // loads.
            isRequestCameraBySite = true;
            loadDataCameraBySiteId();
        } else if (event instanceof ListCamera) {
            ListCamera cameraFocus = (ListCamera) event;
            if (mCameraPlayBackAdapter != null) {
                int position = getPositionCamera(cameraFocus);
                // -1 means no camera with that id is loaded, and the view stays as it is.
                if (position != -1) {
                    // For example, camera 6 at 4 per page is on page 1, slot 2. The refresh then
                    // selects that slot and requests its timeline.
                    currentPage = position / numberItemOfPage;
                    lastSelectPosition = position % numberItemOfPage;
                    resizeGroupAndItemCamera();
                }
            }
        }
    }


    private int getPositionCamera(ListCamera cameraFocus) {
        for (int i = 0; i < cameras.size(); i++) {
            // Matched by camera id. TextUtils.equals treats two null ids as equal, and the first
            // match wins.
            if (TextUtils.equals(cameraFocus.getCameraId(), cameras.get(i).getCameraId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Back presses need no handling here.
     */
    @Override
    public void onBackPress() {

    }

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
            case R.id.btn_toolbar_right:
                showActivity(SiteActivity.class);
                break;

            case R.id.btn_search_camera:
                Log.d("Dell dung ne", "onClicklll");
                Bundle bundle = new Bundle();
                // positionFocus + lastSelectPosition is the absolute index of the selected tile.
                // For example, page 1 at 4 per page with slot 2 selected gives camera 6. With no
                // cameras an empty id is passed.
                String camera_id = cameras.isEmpty() ? "" : cameras.get(positionFocus + lastSelectPosition).getCameraId();
                bundle.putString("CAMERA_ID", camera_id);
                showActivity(SearchCameraActivity.class, bundle);
                break;

            // Each speed button passes its exact literal, which updateStateSelectButtonSpeed then
            // highlights.
            case R.id.tv_0_1_x:
                updateSpeed(0.1f);
                break;
            case R.id.tv_0_5_x:
                updateSpeed(0.5f);
                break;
            case R.id.tv_1_x:
                updateSpeed(1.0f);
                break;
            case R.id.tv_2_x:
                updateSpeed(2.0f);
                break;
            case R.id.tv_4_x:
                updateSpeed(4.0f);
                break;
            case R.id.tv_8_x:
                updateSpeed(8.0f);
                break;
            case R.id.ll_quality:
                showQualityOptions();
                break;
            case R.id.ll_speaker:
                // optionCamera is always set here, because the options sheet only becomes visible
                // after onItemOptionActionListener stores the tile. The row color is then re-read
                // from optionCamera.
                mCameraPlayBackAdapter.changeSpeaker(!optionCamera.isSpeaker());
                updateStateSpeaker();
                break;
            case R.id.ll_export_image:
                exportImage();
                break;
            case R.id.ll_export_video:
                exportVideo();
                break;
            case R.id.ll_zoom_in_acces:
                llBottomOptions.setVisibility(View.GONE);
                // Zooms the tile the options sheet was opened for, not the selected one.
                onItemZoomActionListener.onClick(optionPosition, optionCamera);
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
            case R.id.rl_1_frame:
                // The argument is the column count, so 1, 2 and 3 give 1, 4 and 9 tiles per page.
                changeFrame(1);
                break;
            case R.id.rl_4_frame:
                changeFrame(2);
                break;
            case R.id.rl_9_frame:
                changeFrame(3);
                break;
            case R.id.btn_time_picker:
                showTimePicker();
                break;
            case R.id.ll_thumbnail:
                ll_thumbnail.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Shows the grid with 1, 4 or 9 cameras a page, on the page that holds the first camera of the
     * current one.
     */
    private void changeFrame(int columns) {
        // Clearing the saved grid means a later zoomOut cannot return to a layout older than this
        // choice.
        tempNumberColumns = 0;
        // For example, leaving the one-camera view on camera 5 for 2 columns gives 4 per page and
        // page 1, which covers cameras 4 to 7.
        currentPage = positionFocus / (columns * columns);
        numberColumns = columns;
        numberItemOfPage = columns * columns;
        lastSelectPosition = 0;
        resizeGroupAndItemCamera();
    }

    /**
     * The frame button that matches the current column count is highlighted, and the others are
     * shown in the label color.
     */
    private void updateStateSelectFrame() {
        img1Frame.setColorFilter(ContextCompat.getColor(requireContext(), numberColumns == 1 ? R.color.colorPrimary : R.color.colorTextLabel));
        img4Frame.setColorFilter(ContextCompat.getColor(requireContext(), numberColumns == 2 ? R.color.colorPrimary : R.color.colorTextLabel));
        img9Frame.setColorFilter(ContextCompat.getColor(requireContext(), numberColumns == 3 ? R.color.colorPrimary : R.color.colorTextLabel));
    }

    /**
     * Goes back from a single camera to the grid page, column count and page size saved when
     * zooming in. Does nothing when no grid was saved.
     */
    private void zoomOut() {
        // A single-camera view reached through changeFrame(1) has tempNumberColumns 0, so it stays
        // as it is.
        if (numberColumns == 1 && tempNumberColumns != 0) {
            currentPage = tempCurrentPage;
            numberColumns = tempNumberColumns;
            numberItemOfPage = tempNumberItemOfPage;
            tempNumberColumns = 0;
            lastSelectPosition = 0;
            resizeGroupAndItemCamera();
        }
    }

    /**
     * Plays the chosen range on the selected camera and moves the timebar onto it, with the
     * camera's recorded segments in that range.
     */
    private void showTimePicker() {
        // Range mode (setSingle false); the dialog opens on the last hour up to now.
        new SlyCalendarDialog()
                .setSingle(false)
                .setCallback(new SlyCalendarDialog.Callback() {
                    @Override
                    public void onCancelled() {

                    }

                    @Override
                    public void onDataSelected(Calendar firstDate, Calendar secondDate) {
                        startTime = firstDate.getTimeInMillis();
                        endTime = secondDate.getTimeInMillis();
                        // A fresh timebar is placed on the picked range at once, before its
                        // segments arrive from the request below.
                        addViewTimeLine();
                        timeBarView.initTimebarLengthAndPosition(startTime, endTime, startTime);
                        tvDate.setText(zeroTimeFormat.format(startTime));
                        // The selected tile starts playing the picked range from its start without
                        // waiting for the timeline.
                        mCameraPlayBackAdapter.updateTimeInPlayback(startTime, endTime - startTime, lastSelectPosition);
                        requestDataMapV2(startTime, endTime);
                    }
                })
                .setSelectedTextColor(Color.WHITE)
                .setStartDate(new Date(System.currentTimeMillis() - 3600 * 1000L))
                .setEndDate(new Date())
                .setLocale(mActivity.getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE).getString("KEY_LANGUAGE", "vi"))
                .show(mActivity.getSupportFragmentManager(), TAG);
    }

    /**
     * Swaps the options sheet for the quality sheet of the same tile. Picking a row hides the
     * sheet and passes the row's tag to updateResolution for that tile.
     */
    private void showQualityOptions() {
        llBottomOptions.setVisibility(View.GONE);
        tvQualityVideo.setText(getQualityName(optionCamera));
        addQualityViews(ll_quality_other, optionCamera, view -> {
            llBottomConfigVideo.setVisibility(View.GONE);
            // The cast works because addQualityViews tags each row with its Integer profile index.
            mCameraPlayBackAdapter.updateResolution((int) view.getTag(), optionPosition);
        });
        llBottomConfigVideo.setVisibility(View.VISIBLE);
    }

    /**
     * Colors the speaker row by optionCamera's flag, in the primary color when it is on.
     */
    private void updateStateSpeaker() {
        int color = ContextCompat.getColor(requireContext(), optionCamera.isSpeaker() ? R.color.colorPrimary : R.color.colorTextLabel);
        tv_show_speaker.setTextColor(color);
        imgSpeaker.setColorFilter(color);
    }

    private void exportImage() {
        llBottomOptions.setVisibility(View.GONE);
        // saveImage has already shown its own toast, so only a successful save adds the thumbnail,
        // without the loading spinner.
        if (saveImage(mActivity, optionBitmap) != null) {
            showThumbnail(false);
        }
    }

    /**
     * Saves the recording that the tile is playing, shown as a thumbnail while it downloads.
     */
    private void exportVideo() {
        llBottomOptions.setVisibility(View.GONE);
        String url = recordUrl(optionCamera, optionCamera.getPlaybackItem());
        if (url == null) {
            toastSaved(mActivity, null);
            return;
        }
        showThumbnail(true);
        progressSave.show();
        // Added to the composite so onDestroyView drops a download still in progress. Success
        // leaves the thumbnail and hides its spinner; failure hides the thumbnail. The toast comes
        // from saveClip in both cases.
        compositeDisposable.add(saveClip(mActivity, url).subscribe(file -> {
            progressSave.dismiss();
            img_thumbnail_loading.setVisibility(View.GONE);
        }, error -> {
            progressSave.dismiss();
            ll_thumbnail.setVisibility(View.GONE);
        }));
    }

    /**
     * Shows the option tile's frame with the timebar cursor time. The spinner is shown only while
     * a video export is still downloading.
     */
    private void showThumbnail(boolean loading) {
        img_thumbnail.setImageBitmap(optionBitmap);
        img_thumbnail_loading.setVisibility(loading ? View.VISIBLE : View.GONE);
        tv_time_thumbnail.setText(zeroTimeFormat.format(timeBarView.getCurrentTimeInMillisecond()));
        ll_thumbnail.setVisibility(View.VISIBLE);
    }

    /**
     * Prefers getListProfile and falls back to getListProfiles when the first is null.
     */
    private static List<Profile> getProfiles(ListCamera camera) {
        return camera.getListProfile() != null ? camera.getListProfile() : camera.getListProfiles();
    }

    /**
     * The camera's profile in its current quality, or null when it has none there.
     */
    private static Profile getProfile(ListCamera camera) {
        List<Profile> profiles = getProfiles(camera);
        // For example, with 3 profiles and resolution position 3 the result is null, because valid
        // indices are 0 to 2.
        return profiles == null || camera.getResolutionPosition() >= profiles.size() ? null : profiles.get(camera.getResolutionPosition());
    }

    static String getQualityName(ListCamera camera) {
        Profile profile = getProfile(camera);
        return profile == null ? "" : profile.getResolution();
    }

    /**
     * The playlist of the camera's recording over the item's range, in its current quality; null
     * without that profile or a range. Shared with LiveVideoFragment.
     */
    static String recordUrl(ListCamera camera, PlaybackItem item) {
        Profile profile = getProfile(camera);
        return profile == null || item == null ? null : DataHelper.getInputUrlSouce(profile.getSourceRecord(), item);
    }

    /**
     * One row per profile of the camera, tagged with its index, the current one highlighted.
     * Shared with LiveVideoFragment.
     */
    static void addQualityViews(LinearLayout parent, ListCamera camera, View.OnClickListener onPick) {
        // Old rows are removed first so reopening the sheet does not stack them. With no profiles
        // the list stays empty.
        List<Profile> profiles = getProfiles(camera);
        parent.removeAllViews();
        for (int i = 0; profiles != null && i < profiles.size(); i++) {
            TextView tvQuality = new TextView(parent.getContext());
            tvQuality.setText(profiles.get(i).getResolution());
            // The 24 px top and bottom padding is in raw pixels, not dp.
            tvQuality.setPadding(0, 24, 0, 24);
            tvQuality.setTextColor(ContextCompat.getColor(parent.getContext(), i == camera.getResolutionPosition() ? R.color.colorPrimary : R.color.colorTextLabel));
            tvQuality.setTag(i);
            tvQuality.setOnClickListener(onPick);
            parent.addView(tvQuality);
        }
    }

    /**
     * Writes the frame as a JPEG into the app's pictures folder and tells the user where. Returns
     * null, after an error toast, without a frame or when the file cannot be written. Shared with
     * LiveVideoFragment.
     */
    static File saveImage(Context context, Bitmap bitmap) {
        File file = null;
        if (bitmap != null) {
            // The name carries the current millisecond, so files from separate exports do not
            // overwrite each other.
            file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg");
            // try-with-resources closes the stream on success and on failure. Quality 100 is the
            // highest JPEG setting.
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (IOException e) {
                Log.e(TAG, "ERR", e);
                file = null;
            }
        }
        toastSaved(context, file);
        return file;
    }

    /**
     * Where an export was saved, or, for null, that it failed.
     */
    static void toastSaved(Context context, File file) {
        if (file == null) {
            Toasty.error(context, context.getString(R.string.label_export_error), Toast.LENGTH_SHORT).show();
        } else {
            Toasty.success(context, context.getString(R.string.label_export_success, file.getPath()), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches an HLS recording on the io scheduler and joins its segments into one .ts file in the
     * app's movies folder; a master playlist is followed to its first variant. The outcome is told
     * in a toast. Shared with LiveVideoFragment.
     */
    static Observable<File> saveClip(Context context, String playlistUrl) {
        // The callable runs lazily on the io scheduler, and the toast callbacks run on the main
        // thread. Nothing happens until the caller subscribes.
        return Observable.fromCallable(() -> {
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "VIDEO_" + System.currentTimeMillis() + ".ts");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Segments are written straight into the open stream, so a failure part way leaves
                // the bytes written so far and goes to the error path.
                writeSegments(new OkHttpClient(), HttpUrl.get(playlistUrl), out);
            }
            return file;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(file -> toastSaved(context, file))
                .doOnError(error -> {
                    Log.e(TAG, "ERR", error);
                    toastSaved(context, null);
                });
    }

    /**
     * Reads a playlist and appends each listed segment in order. Lines that are empty or start
     * with "#" are tags and are skipped, and other lines are URIs resolved against the playlist's
     * URL. A line naming another .m3u8 is treated as a variant: it is followed, and the loop
     * stops, so only the first listed variant is saved.
     */
    private static void writeSegments(OkHttpClient client, HttpUrl playlist, FileOutputStream out) throws IOException {
        for (String line : fetch(client, playlist).string().split("\n")) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                if (line.contains(".m3u8")) {
                    writeSegments(client, playlist.resolve(line), out);
                    return;
                }
                out.write(fetch(client, playlist.resolve(line)).bytes());
            }
        }
    }

    private static ResponseBody fetch(OkHttpClient client, HttpUrl url) throws IOException {
        // Every request carries the stored token in a "Token" header. execute blocks, which is why
        // callers run on the io scheduler.
        Response response = client.newCall(new Request.Builder().url(url).header("Token", SharePrefUtils.getString("KEY_TOKEN", "")).build()).execute();
        // A non-success status closes the response and throws, and the IOException, with the code
        // and URL, reaches saveClip's error path.
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("HTTP " + response.code() + " " + url);
        }
        return response.body();
    }

    private void updateStateSelectButtonSpeed(float speed) {
        // Float.compare needs an exact match, so only the six literal speeds are highlighted; any
        // other value leaves all of them unhighlighted.
        tv0_1x.setTextColor(ContextCompat.getColor(requireContext(), Float.compare(speed, 0.1f) == 0 ? R.color.colorPrimary : R.color.colorTextLabel));
        tv0_5x.setTextColor(ContextCompat.getColor(requireContext(), Float.compare(speed, 0.5f) == 0 ? R.color.colorPrimary : R.color.colorTextLabel));
        tv1x.setTextColor(ContextCompat.getColor(requireContext(), Float.compare(speed, 1.0f) == 0 ? R.color.colorPrimary : R.color.colorTextLabel));
        tv2x.setTextColor(ContextCompat.getColor(requireContext(), Float.compare(speed, 2.0f) == 0 ? R.color.colorPrimary : R.color.colorTextLabel));
        tv4x.setTextColor(ContextCompat.getColor(requireContext(), Float.compare(speed, 4.0f) == 0 ? R.color.colorPrimary : R.color.colorTextLabel));
        tv8x.setTextColor(ContextCompat.getColor(requireContext(), Float.compare(speed, 8.0f) == 0 ? R.color.colorPrimary : R.color.colorTextLabel));
    }

    /**
     * The selected tile plays at the new speed, and the buttons are highlighted even when there is
     * no adapter.
     */
    private void updateSpeed(float speed) {
        if (mCameraPlayBackAdapter != null) {
            // The speed applies to the selected cell only.
            mCameraPlayBackAdapter.updateSpeedPlayback(speed, lastSelectPosition);
        }
        updateStateSelectButtonSpeed(speed);


    }

    @Override
    public void onResume() {
        super.onResume();
        // Every tile plays on when the screen comes back, and pauses while it is hidden.
        if (mCameraPlayBackAdapter != null) {
            mCameraPlayBackAdapter.changeStateMedia(true);
        }
    }

    @Override
    public void onDestroy() {
        // Cleanup is done in onDestroyView, so nothing more is needed here.
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Matches the register call in createView. Disposables, players and both timers are
        // stopped before super so no callback touches views that are being torn down.
        EventBus.getDefault().unregister(this);
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        if (mCameraPlayBackAdapter != null) {
            mCameraPlayBackAdapter.releasePlayer();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (countDownTimerToHideMenu != null) {
            countDownTimerToHideMenu.cancel();
        }
        if (progressDialog != null) {
            dismissProgressDialog(progressDialog);
            progressDialog = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        if (mCameraPlayBackAdapter != null) {
            mCameraPlayBackAdapter.changeStateMedia(false);
        }
        // Dismissed and nulled here so the next request creates a fresh dialog.
        if (progressDialog != null) {
            dismissProgressDialog(progressDialog);
            progressDialog = null;
        }
        super.onPause();
    }
}
