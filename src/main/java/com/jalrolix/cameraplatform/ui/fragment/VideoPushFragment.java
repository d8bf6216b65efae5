/*
 * Drives a live RTSP video push from the device camera, with a Socket.IO side channel that sends
 * timestamp and location metadata. When the view is created, it reads the remembered login and
 * builds the RtspCamera1 preview. It then calls checkPermissionVideoPush, which fetches the media
 * server address, port and push id. The live button connects the socket and requests the push
 * configuration. On success, callConfigurationVideoPush parses it with mParseInt, starts the
 * stream in mStartLiveStream and schedules sendMetadata. The isLive, isMicOn, isLocaltionOn and
 * isFullScreen flags and the portrait or landscape layouts are kept in step by the click handlers,
 * the RTSP callbacks and restoreToDefaultStatus.
 */
package com.jalrolix.cameraplatform.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pedro.encoder.input.audio.MicrophoneMode;
import com.pedro.encoder.input.video.CameraHelper;
import com.pedro.encoder.input.video.CameraOpenException;
import com.pedro.rtplibrary.rtsp.RtspCamera1;
import com.pedro.rtsp.utils.ConnectCheckerRtsp;
import com.jalrolix.cameraplatform.R;
import com.jalrolix.cameraplatform.api.ApiClient;
import com.jalrolix.cameraplatform.model.CacheStateScreen;
import com.jalrolix.cameraplatform.model.push.InfoVideoPush;
import com.jalrolix.cameraplatform.model.push.SettingVideoPush.Get;
import com.jalrolix.cameraplatform.ui.activity.BaseActivity;
import com.jalrolix.cameraplatform.ui.activity.LoginActivity;
import com.jalrolix.cameraplatform.ui.activity.MainActivity;
import com.jalrolix.cameraplatform.ui.activity.SettingVideoPushActivity;
import com.jalrolix.cameraplatform.ui.custom.CustomerDialog;
import com.jalrolix.cameraplatform.util.SharePrefUtils;
import com.jalrolix.cameraplatform.util.Utils;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import io.socket.engineio.client.Transport;

import java.io.File;
import java.net.URI;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Acts as its own click, touch, surface and RTSP connection listener, so every camera, view and
 * stream event for the screen lands in the methods below.
 */
public class VideoPushFragment extends BaseFragment implements View.OnClickListener, ConnectCheckerRtsp,
    SurfaceHolder.Callback, View.OnTouchListener {
  private static final String SOCKET_EXPORT_EMIT = "videoPushMetadata";
  private static final String SOCKET_EXPORT_PROGRESS = "push_progress";
  public RtspCamera1 rtspCamera;
  /**
   * Number of reconnect attempts handed to rtspCamera.setReTries in init. onConnectionFailedRtsp
   * consumes them through reTry.
   */
  private int RETRY_COUNT = 10;
  private boolean isCheckToolBar = false;
  private boolean isFullScreen = false;
  /**
   * Set only by openLocal and cleared by closeLocal. onConnectSucces reads GPS only while this is
   * true.
   */
  private boolean isLocaltionOn = false;
  private boolean isMicOn = false;
  /**
   * True from the moment a start is requested, before the configuration request has returned. Each
   * failure path, and each stop or disconnect, sets it back to false.
   */
  private boolean isLive = false;
  private boolean isLand = false;
  private boolean stopChange = false;
  private boolean stopOritation = false;
  private Dialog progressDialog;
  private DisplayMetrics displayMetrics;
  private SharedPreferences sharedPreferences;
  /**
   * STREAM_NAME is read from the same preference key as user, so the RTSP path ends with the
   * remembered user name.
   */
  private String user, password, STREAM_NAME;
  private CompositeDisposable compositeDisposable = new CompositeDisposable();

  private LocationManager locationManager;
  FusedLocationProviderClient fusedLocationProviderClient;
  private int orientationValue = 0;
  private int orientationDefault = 0;

  private File folder;
  private String videoPushIds;

  private String videoPushId;
  private String resolution, fps, iFrame, bitrate, samplerate, channel, updatedFrequency;
  private String URL_DOMAIN, URL_LIVE_STREAM, VIDEO_PUSH_PORT;
  /**
   * Numeric forms of the configuration strings, filled by mParseInt. bitrate_video is chosen from
   * mWidth and mHeight in mStartLiveStream.
   */
  private int mHeight, mWidth, mFps, mIFrame, mBitrate, mSamplerate, mUpdatedFrequency, bitrate_video;
  /**
   * Single shared instance handed out by getInstance. It is cleared in onDestroy and by both
   * buttons of the no-permission dialog, so the next getInstance builds a fresh fragment.
   */
  public static VideoPushFragment videoPushFragment;
  private static final int REQUEST_LOCATION = 109;
  private boolean mChannel;
  private double mLatitude;
  private double mLongitude;
  private String mStringDateTime;
  private long mLongDateTime = 0;
  private Socket mSocket;
  private String objectId;
  OrientationEventListener mOrientationEventListener;

  @BindView(R.id.toolbar)
  RelativeLayout toolbar;
  @BindView(R.id.toolbar_drawer)
  ImageView toolbar_drawer;
  @BindView(R.id.btn_live)
  ImageView btn_live;
  @BindView(R.id.btn_full_screen)
  ImageView btn_full_screen;
  @BindView(R.id.switch_camera)
  ImageView switch_camera;
  @BindView(R.id.cameraView)
  SurfaceView cameraView;
  @BindView(R.id.toolbar_mic)
  ImageView toolbar_mic;
  @BindView(R.id.toolbar_setting)
  ImageView toolbar_setting;
  @BindView(R.id.stream_layout)
  LinearLayout stream_layout;
  @BindView(R.id.stream_layout_land)
  RelativeLayout stream_layout_land;
  @BindView(R.id.switch_camera_land)
  ImageView btn_switch_camera_land;
  @BindView(R.id.btn_live_land)
  ImageView btn_live_land;
  @BindView(R.id.btn_full_screen_land)
  ImageView btn_full_screen_land;
  @BindView(R.id.toolbar_full_location)
  ImageView toolbar_full_location;
  @BindView(R.id.toolbar_full_mic)
  ImageView toolbar_full_mic;
  @BindView(R.id.toolbar_full)
  RelativeLayout toolbar_full;
  @BindView(R.id.toolbar_full_setting)
  ImageView toolbar_full_setting;
  @BindView(R.id.ll_location)
  LinearLayout ll_location;
  @BindView(R.id.btn_img_location)
  ImageView btn_img_location;
  @BindView(R.id.ll_no_permission)
  LinearLayout ll_no_permission;

  /**
   * Lazily creates the shared instance. It returns the same object until videoPushFragment is set
   * back to null.
   */
  public static VideoPushFragment getInstance() {
    if (videoPushFragment == null) {
      videoPushFragment = new VideoPushFragment();
    }
    return videoPushFragment;
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_video_push;
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void createView(View view) {
    // Keeps the screen awake while this screen is shown, and lets the sensor choose the
    // orientation until a push forces landscape.
    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

    checkLocal();
    checkMic();

    // Reads the remembered credentials. An empty string means none are stored, and
    // mStartLiveStream then skips setAuthorization.
    sharedPreferences = getActivity().getSharedPreferences("ACC_LOGIN", Context.MODE_PRIVATE);
    user = sharedPreferences.getString("KEY_REMEMBER_UN", "");
    password = sharedPreferences.getString("KEY_REMEMBER_PW", "");
    // checkPermissionVideoPush runs after init because its response handler writes to views and
    // fields that init and this method prepare.
    STREAM_NAME = sharedPreferences.getString("KEY_REMEMBER_UN", "");

    init();
    checkPermissionVideoPush();
  }

  private void init() {

    // The camera draws into cameraView and reports connection events back to this fragment through
    // ConnectCheckerRtsp.
    rtspCamera = new RtspCamera1(cameraView, this);
    // Audio is captured in buffer mode. Whether it is actually sent is switched later through
    // enableAudio and disableAudio.
    rtspCamera.setMicrophoneMode(MicrophoneMode.BUFFER);
    cameraView.setOnTouchListener(this);

    btn_live.setOnClickListener(this);

    switch_camera.setOnClickListener(this);
    btn_full_screen.setOnClickListener(this);
    toolbar_drawer.setOnClickListener(this);
    toolbar_mic.setOnClickListener(this);
    toolbar_setting.setOnClickListener(this);
    toolbar_full_mic.setOnClickListener(this);
    toolbar_full_location.setOnClickListener(this);
    toolbar_full_setting.setOnClickListener(this);
    btn_img_location.setOnClickListener(this);
    // Sets the retry budget that onConnectionFailedRtsp draws on before it gives up on a push.
    rtspCamera.setReTries(RETRY_COUNT);
    cameraView.getHolder().addCallback(this);

    btn_switch_camera_land.setOnClickListener(this);
    btn_live_land.setOnClickListener(this);
    btn_full_screen_land.setOnClickListener(this);
    // The orientation listener has an empty body, and onDestroy disables it.
    mOrientationEventListener = new OrientationEventListener(mActivity) {
      @Override
      public void onOrientationChanged(int orientation) {
      }
    };
  }

  /**
   * Passing true turns the mic, location and camera-switch icons by 90 degrees and gives each
   * full-screen button its own background, with a transparent bar and side padding. Passing false
   * undoes the turn, clears the button backgrounds and puts the translucent dark background back
   * on the bar. onClick calls it with false when entering full screen and with true when leaving.
   */
  private void rotation(boolean value) {
    if (value) {
      toolbar_full_mic.setRotation(90);
      toolbar_full_location.setRotation(90);
      switch_camera.setRotation(90);
      toolbar_full.setBackgroundColor(0);
      toolbar_full.setPadding(50,0,50,0);
      toolbar_full_mic.setBackground(
          ResourcesCompat.getDrawable(getResources(), R.drawable.background_btn_img_location, null));
      toolbar_full_location.setBackground(
          ResourcesCompat.getDrawable(getResources(), R.drawable.background_btn_img_location, null));
      toolbar_full_setting.setBackground(
          ResourcesCompat.getDrawable(getResources(), R.drawable.background_btn_img_location, null));
    } else {
      toolbar_full_mic.setRotation(0);
      toolbar_full_location.setRotation(0);
      toolbar_full_mic.setBackgroundColor(0);
      toolbar_full_location.setBackgroundColor(0);
      toolbar_full_setting.setBackgroundColor(0);
      switch_camera.setRotation(0);
      toolbar_full.setBackgroundResource(R.color.colorBlackTrs);
    }
  }

  /**
   * With fine-location permission, it switches both location icons on and records the state. It
   * reads a fix and a timestamp only if GPS is enabled; otherwise the previous coordinates stay as
   * they were. Without permission, it only asks for the permission and leaves isLocaltionOn
   * unchanged.
   */
  private void openLocal() {
    if (checkLocal()) {
      isLocaltionOn = true;
      toolbar_full_location.setImageResource(R.drawable.ic_vector_location_on);
      btn_img_location.setImageResource(R.drawable.ic_vector_location_on);
      locationManager =
          (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
      // isLocaltionOn is set before this GPS check, so location counts as on even when GPS is
      // disabled. onConnectSucces then skips reading a fix until GPS is enabled.
      if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
        getLocation();
        getTimePushVideo();
      }
    } else {
      requestLocation();
    }
  }

  /**
   * Turning location off needs the same permission as turning it on. Without it, the state is not
   * changed and the permission is requested instead.
   */
  private void closeLocal() {
    if (checkLocal()) {
      toolbar_full_location.setImageResource(R.drawable.ic_vector_location_off);
      btn_img_location.setImageResource(R.drawable.ic_vector_location_off);
      isLocaltionOn = false;
    } else {
      requestLocation();
    }
  }

  /**
   * Unlike openMic, it neither checks the record-audio permission nor notifies MainActivity. It
   * only switches the camera audio and both mic icons.
   */
  public void setMicOn() {
    rtspCamera.enableAudio();
    toolbar_mic.setImageResource(R.drawable.ic_vector_mic);
    toolbar_full_mic.setImageResource(R.drawable.ic_vector_mic);
    isMicOn = true;
  }

  public void setMicOff() {
    rtspCamera.disableAudio();
    toolbar_mic.setImageResource(R.drawable.ic_vector_mute_mic);
    toolbar_full_mic.setImageResource(R.drawable.ic_vector_mute_mic);
    isMicOn = false;
  }

  /**
   * With record-audio permission, it enables audio and updates both icons and MainActivity.
   * Otherwise it only requests the permission, so isMicOn stays false.
   */
  private void openMic() {
    if (checkMic()) {
      rtspCamera.enableAudio();
      toolbar_mic.setImageResource(R.drawable.ic_vector_mic);
      toolbar_full_mic.setImageResource(R.drawable.ic_vector_mic);
      isMicOn = true;
      ((MainActivity) mActivity).setMicOn();
    } else {
      requestMic();
    }
  }

  private void closeMic() {
    if (checkMic()) {
      rtspCamera.disableAudio();
      toolbar_mic.setImageResource(R.drawable.ic_vector_mute_mic);
      toolbar_full_mic.setImageResource(R.drawable.ic_vector_mute_mic);
      isMicOn = false;
      ((MainActivity) mActivity).setMicOff();
    } else {
      requestMic();
    }
  }

  /**
   * Returns the screen to portrait, with a 90-degree preview, visible bars and the location row.
   * It is used after every stop, failure or disconnect, so the next start begins from the portrait
   * layout.
   */
  private void restoreToDefaultStatus() {
    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    rtspCamera.setPreviewOrientation(90);
    stopChange = true;
    isFullScreen = false;
    mActivity.showStatusBar();
    mActivity.showToolBarLayout();
    toolbar_full.setVisibility(View.GONE);
    ll_location.setVisibility(View.VISIBLE);
    btn_full_screen.setImageResource(R.drawable.ic_full);
  }

  /**
   * The portrait and landscape control sets are alternatives. Each switch hides one whole set and
   * shows the other, so exactly one live, full-screen and camera-switch button is visible.
   */
  public void turnOnStreamMode() {
    stream_layout.setVisibility(View.GONE);
    btn_live.setVisibility(View.GONE);
    btn_full_screen.setVisibility(View.GONE);
    switch_camera.setVisibility(View.GONE);
    stream_layout_land.setVisibility(View.VISIBLE);
    btn_live_land.setVisibility(View.VISIBLE);
    btn_full_screen_land.setVisibility(View.VISIBLE);
    btn_switch_camera_land.setVisibility(View.VISIBLE);
  }

  public void turnOffStreamMode() {
    stream_layout_land.setVisibility(View.GONE);
    btn_live_land.setVisibility(View.GONE);
    btn_full_screen_land.setVisibility(View.GONE);
    btn_switch_camera_land.setVisibility(View.GONE);

    stream_layout.setVisibility(View.VISIBLE);
    btn_live.setVisibility(View.VISIBLE);
    btn_full_screen.setVisibility(View.VISIBLE);
    switch_camera.setVisibility(View.VISIBLE);
  }

  /**
   * While the session is expired, every click only triggers handleExpired. Otherwise the click
   * first resets the expiry timer, then is routed by view id; portrait and landscape twins share a
   * case.
   */
  @Override
  public void onClick(View v) {
    // onNewBitrateRtsp also resets this timer, so an active push keeps the session alive without
    // clicks.
    if (BaseActivity.isExpired) {
      mActivity.handleExpired();
    } else {
      mActivity.resetTimeExpired();
      switch (v.getId()) {
        case R.id.btn_live:
        case R.id.btn_live_land:
          if (checkMic()) {
            // A push can start only when no stream is running and no start is pending. A second
            // tap while the configuration request is in flight falls through to the stop branch.
            if (!rtspCamera.isStreaming() && !isLive) {
              // The socket is opened before the configuration request, so it can connect while the
              // request is running. Both depend on URL_DOMAIN and videoPushId from
              // checkPermissionVideoPush.
              isLive = true;
              connectSocket();
              requestVideoPushConfig();
            } else {
              // Stopping resets the flag, stops the stream and returns to the portrait layout with
              // the play icon.
              isLive = false;
              rtspCamera.stopStream();
              restoreToDefaultStatus();
              turnOffStreamMode();
              btn_live.setImageResource(R.drawable.ic_play);
            }
          } else {
            requestMic();
          }
          break;
        case R.id.switch_camera:
        case R.id.switch_camera_land:
          try {
            rtspCamera.switchCamera();
          } catch (CameraOpenException e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
          }
          break;
        case R.id.btn_full_screen:
        case R.id.btn_full_screen_land:
          // Entering full screen forces landscape with a 0-degree preview, hides the app bars and
          // shows the landscape controls. The landscape live icon mirrors isLive.
          if (!isFullScreen) {
            rotation(false);
            isFullScreen = true;
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            rtspCamera.setPreviewOrientation(0);
            mActivity.hideStatusBar();
            mActivity.hideToolBarLayout();
            toolbar_full.setVisibility(View.VISIBLE);
            ll_location.setVisibility(View.GONE);
            turnOnStreamMode();
            btn_live_land.setImageResource(isLive ? R.drawable.ic_pause : R.drawable.ic_play);
            btn_full_screen.setImageResource(R.drawable.ic_zoom_out);
          } else {
            // Leaving full screen is the mirror image: portrait, a 90-degree preview, bars shown
            // and the portrait controls, with the live icon set from isLive.
            rotation(true);
            isFullScreen = false;
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            rtspCamera.setPreviewOrientation(90);
            mActivity.showStatusBar();
            mActivity.showToolBarLayout();
            toolbar_full.setVisibility(View.GONE);
            ll_location.setVisibility(View.VISIBLE);
            turnOffStreamMode();
            btn_live.setImageResource(isLive ? R.drawable.ic_pause : R.drawable.ic_play);
            btn_full_screen.setImageResource(R.drawable.ic_full);
          }
          break;
        case R.id.toolbar_full_mic:
        case R.id.toolbar_mic:
          if (isMicOn) {
            closeMic();
          } else {
            openMic();
          }
          break;
        case R.id.btn_img_location:
        case R.id.toolbar_full_location:
          if (isLocaltionOn) {
            closeLocal();
          } else {
            openLocal();
          }
          break;
        case R.id.toolbar_full_setting:
        case R.id.toolbar_setting:
          // Any running stream is stopped before the settings screen opens. The next start fetches
          // the configuration again through requestVideoPushConfig.
          if (rtspCamera.isStreaming()) {
            rtspCamera.stopStream();
            turnOffStreamMode();
          }
          isLive = false;
          btn_live.setImageResource(R.drawable.ic_play);
          restoreToDefaultStatus();
          showActivity(SettingVideoPushActivity.class);
          break;
      }
    }
  }

  /**
   * The saved language is applied again on every configuration change, such as the landscape
   * switch during a push. If none is stored, the default from the preferences call is used.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    SharedPreferences sharedPreferences = getContext().getSharedPreferences("LANGUAGE",
        Context.MODE_PRIVATE);
    String language = sharedPreferences.getString("KEY_LANGUAGE", "vi");
    mActivity.changeLanguage(language);
    Log.e("AAAA", "onConfigurationChanged: " + cameraView.getRotation());
  }

  //TimePushFormVideo
  private void getTimePushVideo() {
    // mStringDateTime keeps the formatted text. mLongDateTime holds the epoch milliseconds parsed
    // back from that text with the same pattern.
    Calendar calendar = Calendar.getInstance();
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SS dd/MM/yyyy");
    mStringDateTime = sdf.format(calendar.getTime());
    try {
      // If parsing fails, mLongDateTime keeps its previous value, which is 0 before any successful
      // read.
      Date timeform = sdf.parse(mStringDateTime);
      mLongDateTime = timeform.getTime();
    } catch (ParseException e) {
      e.printStackTrace();
    }
  }

  // GetLocation
  @SuppressLint("MissingPermission")
  private void getLocation() {
    // It asks for fine location only when neither fine nor coarse location is granted. The result
    // arrives under REQUEST_LOCATION.
    if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION)
        != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mActivity,
        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
      ActivityCompat.requestPermissions(mActivity,
          new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, REQUEST_LOCATION);
    } else {
      // Uses the last fix cached by the GPS provider, without waiting for a new one. When there is
      // no cached fix, the old coordinates are kept and a toast is shown.
      Location locationGPS = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
      if (locationGPS != null) {
        mLatitude = locationGPS.getLatitude();
        mLongitude = locationGPS.getLongitude();
      } else {
        Toast.makeText(getActivity(), "Unable to find location.", Toast.LENGTH_SHORT).show();
      }
    }
  }

  // Bật GPS
  private void OnGPS() {
    // Builds a dialog that cannot be cancelled by tapping outside it. "Yes" opens the system
    // location settings, and "No" only closes the dialog.
    final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
    builder.setMessage("Enable GPS").setCancelable(false).setPositiveButton("Yes",
        (dialog, which) -> startActivity(
            new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))).setNegativeButton("No",
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(final DialogInterface dialog, final int id) {
            dialog.cancel();
          }
        });
    final AlertDialog alertDialog = builder.create();
    alertDialog.show();
  }

  // api cau hinh videoPush
  public void callConfigurationVideoPush(String videoPushId) {

    // With no connection, it shows a toast and returns without touching isLive. A start requested
    // from onClick then leaves isLive true with no stream running.
    if (!Utils.checkInternetConnection(getContext())) {
      Toast toast = Toasty.error(getContext(), getString(R.string.label_not_connect_internet),
          Toast.LENGTH_LONG);
      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.show();
    } else {
      // One loading dialog is created on first use and shown again on later calls. Both network
      // methods of this fragment share it.
      if (progressDialog == null) {
        progressDialog = showProgressDialogLoading();
      } else {
        progressDialog.show();
      }
      try {
        String mToken = SharePrefUtils.getString("KEY_TOKEN", "");
        // An empty stored domain falls back to the built-in default host. The stored value is used
        // as given and must end in a slash for the path to append cleanly.
        String hostName = SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN",
            "").equals("")
            ? "https://vms-cms.example"
            : SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "");
        // API version "3" selects the "api/device/" path, and any other stored value, including
        // none, selects "vbcs/functions/".
        String path = SharePrefUtils.getString("KEY_REMEMBER_API_VERSION",
            "").equals("3") ? "api/device/"
            : "vbcs/functions/";

        ApiClient.getApiService(getActivity(), hostName + path).getConfigureVideopush(videoPushId,
            mToken).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            new Observer<JsonObject>() {
              @Override
              public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
              }

              @Override
              public void onNext(JsonObject jsonObject) {
                dismissProgressDialog(progressDialog);
                Log.e("AAAAAAA", "getConfigureVideopush: " + jsonObject);
                // A null body only closes the dialog, leaving isLive as it was.
                if (jsonObject == null) {
                  return;
                }
                try {
                  // An invalid token sends the user to login through tokenExpired before anything
                  // is parsed.
                  if (Utils.checkTokenInvalid(jsonObject)) {
                    tokenExpired();
                    return;
                  }

                  // Only code 200 starts the push. Any other code, and any exception while parsing
                  // or starting, clears isLive and shows a generic error.
                  Get videoPushConfig = new Gson().fromJson(jsonObject.toString(), Get.class);
                  if (videoPushConfig.getCode() == 200) {
                    resolution = videoPushConfig.getGetData().getResolution();
                    fps = videoPushConfig.getGetData().getFps();
                    iFrame = videoPushConfig.getGetData().getiFrame();
                    bitrate = videoPushConfig.getGetData().getBitrate();
                    samplerate = videoPushConfig.getGetData().getSamplerate();
                    channel = videoPushConfig.getGetData().getChannel();
                    updatedFrequency = videoPushConfig.getGetData().getUpdatedFrequency();
                    // The parsed numbers must be in place before mStartLiveStream, which reads
                    // them. mUpdatedFrequency also sets the delay of the first metadata send. For
                    // example, "5" gives 5000 ms.
                    mParseInt();
                    mStartLiveStream();
                    // Removing any pending sendMetadata first keeps a single repeating chain, even
                    // after several starts.
                    cameraView.removeCallbacks(sendMetadata);
                    cameraView.postDelayed(sendMetadata, mUpdatedFrequency * 1000L);
                  } else {
                    // Clearing isLive lets the next tap on the live button try a new start instead
                    // of taking the stop branch.
                    isLive = false;
                    Toast toast = Toasty.error(mActivity, getString(R.string.error_exception),
                        Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                  }
                  progressDialog.dismiss();
                } catch (Exception e) {
                  Log.e("AAAA", "callConfigurationVideoPush: " + e);
                  e.printStackTrace();
                  isLive = false;
                  Toast toast = Toasty.error(mActivity, getString(R.string.error_exception),
                      Toast.LENGTH_LONG);
                  toast.setGravity(Gravity.CENTER, 0, 0);
                  toast.show();
                }
              }

              @Override
              public void onError(Throwable e) {
                progressDialog.dismiss();
                e.printStackTrace();
                isLive = false;
                Toast toast = Toasty.error(mActivity, getString(R.string.error_exception),
                    Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
              }

              @Override
              public void onComplete() {
                progressDialog.dismiss();
              }
            });
      } catch (Exception ex) {
        // This catch covers errors raised while building the request. Errors from the request
        // itself arrive in onError.
        Log.d("Exception", ex.getMessage());
        ex.printStackTrace();
        progressDialog.dismiss();
      }
    }
  }

  // SurfaceViewCallback
  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    Log.e("PUSH", "surfaceCreated: ");
    // Preview starts as soon as the surface exists, so the camera is visible before any push.
    rtspCamera.startPreview();
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    // Preview is started again on every surface size or format change, such as the landscape
    // switch.
    rtspCamera.startPreview();
    Log.e("PUSH", "surfaceChanged: ");
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    Log.e("PUSH", "surfaceDestroyed: ");
    // When the surface goes away, any local recording and the preview are stopped. A running
    // stream is not stopped here; onDestroy does that.
    rtspCamera.stopRecord();
    rtspCamera.stopPreview();
  }

  // ConnectRtsp
  @Override
  public void onAuthErrorRtsp() {
    // Every RTSP callback that touches views posts its work to the UI thread. On an authentication
    // failure, the push is stopped and the portrait layout is restored.
    mActivity.runOnUiThread(() -> {
      isLive = false;
      rtspCamera.stopStream();
      btn_live.setImageResource(R.drawable.ic_play);
      restoreToDefaultStatus();
      turnOffStreamMode();
      Toast toast = Toasty.error(mActivity, getString(R.string.label_video_push_authf),
          Toast.LENGTH_LONG);
      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.show();
    });
  }

  @Override
  public void onAuthSuccessRtsp() {
    // Success only shows a toast and sets the pause icon on the landscape button. The push layout
    // is already in place from mStartLiveStream.
    mActivity.runOnUiThread(() -> {
      Toast toast = Toasty.success(mActivity, getString(R.string.label_video_push_auth),
          Toast.LENGTH_LONG);
      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.show();
      btn_live_land.setImageResource(R.drawable.ic_pause);
    });
  }

  @Override
  public void onConnectionFailedRtsp(String reason) {
    mActivity.runOnUiThread(() -> {
      Log.e("PUSH", "onConnectionFailedRtsp: " + reason);
      try {
        // reTry waits 4000 ms before reconnecting. When it reports that no retry was scheduled,
        // because the RETRY_COUNT attempts from init are used up, the push is stopped and the UI
        // reset.
        if (!rtspCamera.reTry(1000 * 4, reason, null)) {
          Toast toast = Toasty.error(mActivity, getString(R.string.label_video_push_failure),
              Toast.LENGTH_LONG);
          toast.setGravity(Gravity.CENTER, 0, 0);
          toast.show();
          isLive = false;
          rtspCamera.stopStream();
          turnOffStreamMode();
          restoreToDefaultStatus();
          btn_live.setImageResource(R.drawable.ic_play);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    });
  }

  @Override
  public void onConnectionStartedRtsp(String rtspUrl) {
    Log.e("PUSH", "onConnectionStartedRtsp: " + rtspUrl);
  }

  @Override
  public void onConnectionSuccessRtsp() {
    Log.e("PUSH", "onConnectionSuccessRtsp: ");
    // The logging runs on the calling thread, and only the toast and icon change are posted to the
    // UI thread.
    mActivity.runOnUiThread(() -> {
      Toast toast = Toasty.success(mActivity, getString(R.string.label_video_push_succes),
          Toast.LENGTH_LONG);
      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.show();
      btn_live_land.setImageResource(R.drawable.ic_pause);
    });
  }

  @Override
  public void onDisconnectRtsp() {
    mActivity.runOnUiThread(() -> {
      // A stream stopped in onDestroy reports here after the views are gone.
      if (!isAdded()) {
        return;
      }
      Toast toast = Toasty.success(getActivity(), getString(R.string.label_video_push_disconnect),
          Toast.LENGTH_LONG);
      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.show();
      rtspCamera.stopRecord();
      isLive = false;
      turnOffStreamMode();
      restoreToDefaultStatus();
      btn_live.setImageResource(R.drawable.ic_play);
    });
  }

  @Override
  public void onNewBitrateRtsp(long bitrate) {
    // Each bitrate report counts as activity for the session expiry, like a click in onClick.
    mActivity.runOnUiThread(() -> {
      Log.e("PUSH", "onNewBitrateRtsp: " + bitrate);
      mActivity.resetTimeExpired();
    });
  }

  //OnTouchVideoPush
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    int action = event.getAction();
    // Two or more pointers moving zoom the camera, and a single finger touching down focuses at
    // that point. All other events are ignored.
    if (event.getPointerCount() > 1) {
      if (action == MotionEvent.ACTION_MOVE) {
        rtspCamera.setZoom(event);
      }
    } else {
      if (action == MotionEvent.ACTION_DOWN) {
        rtspCamera.tapToFocus(v, event);
      }
    }
    // Returning true consumes every touch on the preview, so the whole gesture keeps coming here.
    return true;
  }

  /**
   * Uses the push id saved by checkPermissionVideoPush. Before that response arrives, videoPushId
   * is still null.
   */
  private void requestVideoPushConfig() {
    callConfigurationVideoPush(videoPushId);
  }
  //Start/StopLiveStream
  private void mStartLiveStream() {

    // Forces the landscape push layout before preparing the encoder, so a failed start must call
    // restoreToDefaultStatus to get back to portrait.
    try {
      getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      stopOritation = true;
      isFullScreen = true;
      mActivity.hideStatusBar();
      mActivity.hideToolBarLayout();
      toolbar_full.setVisibility(View.VISIBLE);
      ll_location.setVisibility(View.GONE);
      btn_full_screen.setImageResource(R.drawable.ic_zoom_out);
      if (!rtspCamera.isStreaming()) {
        // Credentials are sent only when both the remembered user and password are non-empty.
        if (!user.isEmpty() && !password.isEmpty()) {
          rtspCamera.setAuthorization(user, password);
        }
        Log.e("AAAAA", "mStartLiveStream: ----" + URL_LIVE_STREAM);
        Log.e("AAAAA", "mWidth: ----" + mWidth);
        Log.e("AAAAA", "mHeight: ----" + mHeight);
        Log.e("AAAAA", "mFps: ----" + mFps);
        Log.e("AAAAA", "mBitrate: ----" + mBitrate);
        Log.e("AAAAA", "mIFrame: ----" + mIFrame);
        Log.e("AAAAA", "mSamplerate: ----" + mSamplerate);
        Log.e("AAAAA", "mChannel: ----" + mChannel);
        Log.e("AAAAA", "Rotation: ----" + CameraHelper.getCameraOrientation((getContext())));
        if (checkMic()) {
          // The video bitrate is fixed by resolution: 1920x1080 gives 4*1024*1024 = 4194304,
          // 1280x720 gives 2097152 and 640x480 gives 1048576. Any other size keeps the value
          // bitrate_video already had.
          if (mWidth == 1920 && mHeight == 1080) {
            bitrate_video = 4 * 1024 * 1024;
          } else if (mWidth == 1280 && mHeight == 720) {
            bitrate_video = 2 * 1024 * 1024;
          } else if (mWidth == 640 && mHeight == 480) {
            bitrate_video = 1 * 1024 * 1024;
          }
          // The interval argument is the integer quotient mIFrame / mFps when mIFrame is at least
          // mFps, otherwise 1. For example, 60 and 30 give 2, 45 and 30 give 1, and 15 and 30 give
          // 1. Audio is prepared with mBitrate, mSamplerate and mChannel, where true means stereo.
          if (rtspCamera.prepareVideo(mWidth, mHeight, mFps, bitrate_video,
              mFps <= mIFrame ? mIFrame / mFps : 1, 0)
              && rtspCamera.prepareAudio(mBitrate, mSamplerate, mChannel)) {
            // Audio is prepared whenever the mic permission is granted. It is muted here if the
            // user has the mic off, so it can be turned on later during the push.
            if (!isMicOn) {
              rtspCamera.disableAudio();
            }
            rtspCamera.startStream(URL_LIVE_STREAM);
            turnOnStreamMode();
            btn_live_land.setImageResource(R.drawable.ic_pause);
          } else {
            Toast.makeText(getContext(), getString(R.string.set_start_video_push), Toast.LENGTH_SHORT)
                .show();
            isLive = false;
            rtspCamera.stopStream();
            restoreToDefaultStatus();
            turnOffStreamMode();
            btn_live.setImageResource(R.drawable.ic_play);
          }
        } else {
          // Without record-audio permission, only video is prepared and streamed.
          if (rtspCamera.prepareVideo(mWidth, mHeight, mFps, bitrate_video,
              mFps <= mIFrame ? mIFrame / mFps : 1, 0)) {
            rtspCamera.startStream(URL_LIVE_STREAM);
            turnOnStreamMode();
            btn_live_land.setImageResource(R.drawable.ic_pause);
          } else {
            Toast.makeText(getContext(), getString(R.string.set_start_video_push), Toast.LENGTH_SHORT)
                .show();
            isLive = false;
            rtspCamera.stopStream();
            restoreToDefaultStatus();
            turnOffStreamMode();
            btn_live.setImageResource(R.drawable.ic_play);
          }
        }
      } else {
        // This branch runs only if a stream is already running when a configuration arrives. It
        // stops that stream but leaves the landscape layout and isLive as they are.
        btn_live_land.setImageResource(R.drawable.ic_pause);
        rtspCamera.stopStream();
      }
    } catch (Exception e) {
      Log.e("AAAAAAA Exception: ", e.getMessage() + "");
      Toast.makeText(getContext(), getString(R.string.set_start_video_push), Toast.LENGTH_SHORT).show();
      isLive = false;
      rtspCamera.stopStream();
      btn_live.setImageResource(R.drawable.ic_play);
      restoreToDefaultStatus();
    }
  }

  /**
   * The dialog cannot be cancelled by tapping outside it or by back. Its close icon and its button
   * both do the same thing: dismiss it, drop the shared instance, give orientation back to the
   * user and open MainActivity.
   */
  private void showDialogVideoPush() {
    View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_noti_video_push, null, false);
    ImageButton ic_close_push = view.findViewById(R.id.ic_close_push);
    Button btn_negative_push = view.findViewById(R.id.btn_negative_push);
    CustomerDialog customerDialog = new CustomerDialog(getContext()).setContainerView(
        view).setDialogRadius(27).setTransparentDialog(true).setDialogWidthSizeWithRate(
        0.9f).setCanCancelOutside(false).setIsCancelable(false).show();

    // Clearing videoPushFragment before leaving makes the next getInstance build a new fragment,
    // which checks permission again.
    ic_close_push.setOnClickListener(m -> {
      customerDialog.dismiss();
      if (videoPushFragment != null) {
        videoPushFragment = null;
      }
      mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);//Xoay màn hình
      showActivity(MainActivity.class);
    });
    btn_negative_push.setOnClickListener(m -> {
      customerDialog.dismiss();
      if (videoPushFragment != null) {
        videoPushFragment = null;
      }
      mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);//Xoay màn hình
      showActivity(MainActivity.class);
    });
  }

  public void checkPermissionVideoPush() {
    // Without a connection, it returns before showing the loading dialog. URL_DOMAIN,
    // URL_LIVE_STREAM and videoPushId then stay unset until this method runs again.
    if (!Utils.checkInternetConnection(getContext())) {
      Toast toast =
          Toasty.error(getContext(), getString(R.string.label_not_connect_internet), Toast.LENGTH_LONG);
      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.show();
      return;
    }
    if (progressDialog == null) {
      progressDialog = showProgressDialogLoading();
    } else {
      progressDialog.show();
    }

    // The host and path are chosen the same way as in callConfigurationVideoPush: the stored
    // domain or the default host, and the path picked by API version.
    String hostName = SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN",
        "").equals("")
        ? "https://vms-cms.example"
        : SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "");
    String accessToken = SharePrefUtils.getString("KEY_TOKEN", "");
    String path = SharePrefUtils.getString("KEY_REMEMBER_API_VERSION",
        "").equals("3") ? "api/device/"
        : "vbcs/functions/";

    ApiClient.getApiService(getActivity(), hostName + path).getDataVideoPush(
        accessToken).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
        new Observer<JsonObject>() {
          @Override
          public void onSubscribe(Disposable d) {
            compositeDisposable.add(d);
          }

          @Override
          public void onNext(JsonObject jsonObject) {
            if (jsonObject != null) {
              try {
                if (Utils.checkTokenInvalid(jsonObject)) {
                  tokenExpired();
                  return;
                }

                Log.e("AAAAAA", "onNext video push info: " + jsonObject);
                InfoVideoPush infoVideoPush = new Gson().fromJson(jsonObject.toString(),
                    InfoVideoPush.class);
                if (infoVideoPush.getCode() == 200) {
                  if (infoVideoPush.getVideoPushData() != null) {
                    // The push is allowed only when virtual_device_enable is exactly 1. Any other
                    // value, or missing push data, shows the no-permission dialog and banner.
                    if (infoVideoPush.getVideoPushData().getVirtual_device_enable() == 1) {
                      // The push id is saved both to preferences and to videoPushId, which
                      // requestVideoPushConfig sends with the configuration request.
                      SharePrefUtils.putString("KEY_VIDEOPUSH_ID",
                          infoVideoPush.getVideoPushData().getVideoPushId());
                      // URL_DOMAIN serves both the RTSP URL built here and the socket URI in
                      // connectSocket, so both require this response.
                      URL_DOMAIN = infoVideoPush.getVideoPushData().getMedia_server_address();
                      VIDEO_PUSH_PORT = infoVideoPush.getVideoPushData().getMedia_server_video_push_port();
                      URL_LIVE_STREAM = "rtsp://" + URL_DOMAIN + ":" + VIDEO_PUSH_PORT + "/" + STREAM_NAME;
                      Log.d("onNext: ", URL_LIVE_STREAM + " || " + jsonObject);
                      ll_no_permission.setVisibility(View.GONE);
                      videoPushId = infoVideoPush.getVideoPushData().getVideoPushId();
                    } else {
                      // The banner stays visible behind the dialog, so the screen still reads as
                      // not permitted if the dialog is dismissed.
                      showDialogVideoPush();
                      ll_no_permission.setVisibility(View.VISIBLE);
                    }
                  } else {
                    showDialogVideoPush();
                    ll_no_permission.setVisibility(View.VISIBLE);
                  }
                } else {
                  Toast toast = Toasty.error(mActivity, getString(R.string.error_exception),
                      Toast.LENGTH_LONG);
                  toast.setGravity(Gravity.CENTER, 0, 0);
                  toast.show();
                }
                progressDialog.dismiss();
              } catch (Exception e) {
                e.printStackTrace();
                Log.d("onError: ", "" + e.getMessage());
                progressDialog.dismiss();
                Toast toast = Toasty.error(mActivity, getString(R.string.error_exception),
                    Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
              }
            }
          }

          @Override
          public void onError(Throwable e) {
            progressDialog.dismiss();
            Toast toast =
                Toasty.error(mActivity, getString(R.string.error_exception), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
          }

          @Override
          public void onComplete() {
            progressDialog.dismiss();
          }
        });
  }

  /**
   * After the error toast, it opens login, marks the cached screen so the account manager screen
   * is chosen on return, and finishes the activity that hosts this fragment.
   */
  private void tokenExpired() {
    Toast toast = Toasty.error(mActivity, getString(R.string.label_token_is_valid), Toast.LENGTH_LONG);
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.show();
    showActivity(LoginActivity.class);
    // CacheStateScreen is a shared singleton, so this flag is seen by whatever screen reads it
    // next.
    CacheStateScreen cacheStateScreen = CacheStateScreen.getInstance();
    cacheStateScreen.setSave(true);
    cacheStateScreen.setCurrentScreen(CacheStateScreen.MANAGER_ACCOUNT);
    Utils.scanForActivity(getActivity()).finish();
  }

  /**
   * Converts the configuration strings into the numeric fields read by mStartLiveStream and
   * sendMetadata. A null string leaves its field unchanged. Channel is read without a null check,
   * and a value other than Stereo or Mono keeps the previous mChannel.
   */
  private void mParseInt() {
    if (resolution != null) {
      try {
        // Width is taken from the first four characters, and from the first three if those four
        // are not a number. For example, "1920x1080" gives 1920, while "640x480" fails on "640x"
        // and gives 640.
        mWidth = Integer.parseInt(resolution.substring(0, 4));
      } catch (Exception e) {
        mWidth = Integer.parseInt(resolution.substring(0, 3));
      }
    }
    if (resolution != null) {
      try {
        // Height is read the same way from the end. "1080" is taken from "1920x1080", while "x720"
        // fails for "1280x720", so the last three characters give 720.
        mHeight = Integer.parseInt(resolution.substring(resolution.length() - 4));
      } catch (Exception e) {
        mHeight = Integer.parseInt(resolution.substring(resolution.length() - 3));
      }
    }
    if (fps != null) {
      mFps = Integer.parseInt(fps);
    }
    if (iFrame != null) {
      mIFrame = Integer.parseInt(iFrame);
    }
    if (bitrate != null) {
      // The configured bitrate is multiplied by 1024. For example, "128" gives 131072, which is
      // later passed to prepareAudio as the audio bitrate.
      mBitrate = Integer.parseInt(bitrate) * 1024;
    }
    if (samplerate != null) {
      // "44.1" maps to 44100. Any other value uses its first two digits as kilohertz, so "48" and
      // "48000" both give 48000.
      mSamplerate = samplerate.equals("44.1") ? 44100
          : (Integer.parseInt(samplerate.substring(0, 2)) * 1000);
    }
    if (channel.equalsIgnoreCase("Stereo")) {
      mChannel = true;
    } else if (channel.equalsIgnoreCase("Mono")) {
      mChannel = false;
    }
    // This value is the metadata period in seconds and is multiplied by 1000 wherever it is used
    // as a post delay.
    if (updatedFrequency != null) {
      mUpdatedFrequency = Integer.parseInt(updatedFrequency);
    }
  }

  //SocketChanging
  // Header values go into each request's own header map
  private Emitter.Listener onTransport = args -> ((Transport) args[0]).on(Transport.EVENT_REQUEST_HEADERS,
      args1 -> {
        // The three entries are added to every HTTP request the transport makes, including polling
        // and the upgrade handshake.
        Map<String, List<String>> headers = (Map<String, List<String>>) args1[0];
        headers.put("socket-authorization", Arrays.asList("vms:SOCKET_PASSWORD_PLACEHOLDER"));
        headers.put("video-push-action", Arrays.asList("publish"));
        headers.put("video-push-user", Arrays.asList("vms"));
      }).on(Transport.EVENT_RESPONSE_HEADERS, args2 -> Log.e("AAAAA", "call: EVENT_RESPONSE_HEADERS"));

  /**
   * Socket.IO calls this on its own thread, so the work is posted to the UI thread and the
   * connection is checked again there. It sends timestamp, lat and long under "videoPushMetadata",
   * taking the latest fix while location is on. These values stay 0 until location is turned on
   * while GPS is enabled.
   */
  private Emitter.Listener onConnectSucces = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
      mActivity.runOnUiThread(() -> {
        // Called both on socket connect and from sendMetadata with no arguments. In either case,
        // nothing is sent while the socket is disconnected.
        if (mSocket.connected()) {
          // isLocaltionOn is set only in openLocal, which also assigns locationManager in the same
          // call, so the provider check never runs on an unset manager.
          if (isLocaltionOn && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            getLocation();
            getTimePushVideo();
          }
          JSONObject json = new JSONObject();
          try {

            json.put("timestamp", mLongDateTime);
            json.put("lat", mLatitude);
            json.put("long", mLongitude);
          } catch (Exception e) {
            Log.e("Exception: ", e.getMessage());
            e.printStackTrace();
          }
          Log.e("AAAAAAAAA", "param send Socket:" + json.toString());
          mSocket.emit(SOCKET_EXPORT_EMIT, json);
        }
      });
    }
  };

  // While the push runs, the metadata is sent again every mUpdatedFrequency seconds.
  private Runnable sendMetadata = new Runnable() {
    @Override
    public void run() {
      // The chain stops on its own once the stream is no longer running, and only a new
      // configuration response schedules it again.
      if (rtspCamera.isStreaming()) {
        onConnectSucces.call();
        cameraView.postDelayed(this, mUpdatedFrequency * 1000L);
      }
    }
  };

  /**
   * Connection errors are only logged. No retry or UI change happens here.
   */
  private Emitter.Listener
      onConnectError = args -> mActivity.runOnUiThread(() -> Log.e("AAAAAAAAA",
      "ERROR SOCKET" + Arrays.toString(args)));

  //SocketConnect
  public void connectSocket() {
    try {
      // The server is expected to serve Socket.IO on the /videoPushSocketIO path rather than the
      // library's default path.
      IO.Options options = IO.Options.builder().setPath("/videoPushSocketIO").build();
      // Connects over HTTPS to the media server address from the push-info response. A new Socket
      // is built each time the live button starts a push.
      mSocket = IO.socket(URI.create("https://" + URL_DOMAIN), options);
      mSocket.io().on("transport", onTransport);
      mSocket.on("connect", onConnectSucces);
      mSocket.on("connect_error", onConnectError);
    } catch (Exception e) {
      Log.e("AAAAAAA Exception: ", e.getMessage());
    }
    // connect is called only when the freshly built socket is not already connected. The connect
    // listener then sends the first metadata.
    if (!mSocket.connected()) {
      mSocket.connect();
    }
  }

  @Override
  public void onBackPress() {

  }

  //Destroyed
  @Override
  public void onDestroyView() {
    // Pending requests are dropped before the views go away, so their handlers do not run against
    // released views.
    if (compositeDisposable != null) {
      compositeDisposable.clear();
    }
    // Gives orientation control back to the user, since the push may have locked it to portrait or
    // landscape.
    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
    super.onDestroyView();
  }


  @Override
  public void onDestroy() {
    // This tears down everything the fragment owns: the orientation listener, the EventBus
    // registration, requests, the dialog, the stream, the socket and the shared instance.
    mOrientationEventListener.disable();
    mActivity.showToolBarLayout();
    EventBus.getDefault().unregister(this);
    if (compositeDisposable != null) {
      compositeDisposable.clear();
    }
    if (progressDialog != null) {
      dismissProgressDialog(progressDialog);
      progressDialog = null;
    }
    // The stream is stopped only if it is running. onDisconnectRtsp may still report afterwards,
    // which its isAdded check handles.
    if (rtspCamera.isStreaming()) {
      rtspCamera.stopStream();
    }
    // Disconnecting the socket ends the metadata channel. sendMetadata also stops, because the
    // stream is no longer running.
    if (mSocket != null) {
      mSocket.disconnect();
    }
    // Dropping the shared instance means getInstance returns a new fragment after this one is
    // destroyed.
    if (videoPushFragment != null) {
      videoPushFragment = null;
    }
    super.onDestroy();
  }

  // PermissionMic/LocationVideoPush
  private void requestMic() {
    // Asks for record audio only when it is missing. The result comes back to
    // onRequestPermissionsResult under request code 902.
    try {
      if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
          != PackageManager.PERMISSION_GRANTED) {
        ActivityCompat.requestPermissions(mActivity, new String[] { Manifest.permission.RECORD_AUDIO },
            902);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Asks for fine location only when it is missing. The result comes back under request code 900.
   */
  private void requestLocation() {
    try {
      if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
          != PackageManager.PERMISSION_GRANTED) {
        ActivityCompat.requestPermissions(mActivity,
            new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 900);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Only fine location counts here; a coarse-only grant returns false.
   */
  private boolean checkLocal() {
    return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
        == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * Every mic switch and every push start checks this first; without the permission, audio is
   * never enabled and the live button only requests it.
   */
  private boolean checkMic() {
    return ContextCompat.checkSelfPermission(mActivity, Manifest.permission.RECORD_AUDIO)
        == PackageManager.PERMISSION_GRANTED;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // A granted location request only switches both location icons on. isLocaltionOn and the
    // coordinates change only through the next openLocal.
    if (requestCode == 900) {
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        toolbar_full_location.setImageResource(R.drawable.ic_vector_location_on);
        btn_img_location.setImageResource(R.drawable.ic_vector_location_on);
      }
    } else if (requestCode == 902) {
      // A granted mic request updates both mic icons and MainActivity. It leaves isMicOn and the
      // camera audio as they were until openMic runs.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        toolbar_mic.setImageResource(R.drawable.ic_vector_mic);
        toolbar_full_mic.setImageResource(R.drawable.ic_vector_mic);
        ((MainActivity) mActivity).setMicOn();
      }
    }
  }
}
