/*
 * Runs the main signed-in screen: a side drawer whose rows swap fragments into the content area,
 * while toolbar buttons are shown or hidden to suit each screen. On creation it applies the saved
 * language. It then either restores the screen recorded in the shared CacheStateScreen singleton
 * or picks a starting screen from the PermissionUtils flags, hides the rows those flags forbid,
 * and asks the server about password expiry. Clicks go through onClick into
 * setStateItemNavigationById, which updates idItemNavSelect and idItemNavUnSelect to restyle the
 * new and old rows and replaces the fragment after a delay. Logout and the password check are
 * RxJava network calls whose results are handled on the main thread.
 */
package com.jalrolix.cameraplatform.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.jalrolix.cameraplatform.R;
import com.jalrolix.cameraplatform.api.ApiClient;
import com.jalrolix.cameraplatform.api.RequestParam;
import com.jalrolix.cameraplatform.model.CacheStateScreen;
import com.jalrolix.cameraplatform.model.response.camera.CacheListCamera;
import com.jalrolix.cameraplatform.model.response.camera.ListCamera;
import com.jalrolix.cameraplatform.ui.custom.CustomerDialog;
import com.jalrolix.cameraplatform.ui.fragment.LiveVideoFragment;
import com.jalrolix.cameraplatform.ui.fragment.ManagerAccountFragment;
import com.jalrolix.cameraplatform.ui.fragment.PlayBackFragment;
import com.jalrolix.cameraplatform.ui.fragment.SettingFragment;
import com.jalrolix.cameraplatform.ui.fragment.VideoPushFragment;
import com.jalrolix.cameraplatform.ui.fragment.WarningFragment;
import com.jalrolix.cameraplatform.util.PermissionUtils;
import com.jalrolix.cameraplatform.util.SharePrefUtils;
import com.jalrolix.cameraplatform.util.Utils;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

/**
 * Toolbar views such as btnToolbarLeft, btnToolbarRight, tvTitleToolbar and
 * btn_toolbar_right_setting are not declared here, so they come from BaseActivity. So do
 * isExpired, replaceFragment, showActivity and changeLanguage. The activity itself is the click
 * listener that createActivityView registers on the drawer rows and toolbar buttons.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = MainActivity.class.getName();
    /**
     * Milliseconds that delayReplaceFragment waits before swapping the fragment. It is 360 after a
     * click, and the restore path sets it to 0 so a restored screen appears without waiting.
     */
    private long timeDelay = 360;
    /**
     * The two mic images act as one toggle on the video push screen: the code shows at most one of
     * them at a time, and other screens hide both.
     */
    @BindView(R.id.btn_toolbar_other_iconmic_off)
    ImageView btn_toolbar_other_iconmic_off;
    @BindView(R.id.btn_toolbar_other_iconmic_on)
    ImageView btn_toolbar_other_iconmic_on;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.img_nav_favorite)
    ImageView imgNavFavorite;
    @BindView(R.id.img_nav_home)
    ImageView imgNavHome;
    @BindView(R.id.img_nav_live)
    ImageView imgNavLive;
    @BindView(R.id.img_nav_logout)
    ImageView imgNavLogout;
    @BindView(R.id.img_nav_account)
    ImageView imgNavManagerAccount;
    @BindView(R.id.img_nav_playback)
    ImageView imgNavPlayback;
    @BindView(R.id.img_nav_setting)
    ImageView imgNavSetting;
    @BindView(R.id.img_nav_user_guide)
    ImageView imgNavUserGuide;
    @BindView(R.id.img_nav_video_push)
    ImageView imgNavVideoPush;
    @BindView(R.id.img_nav_warning)
    ImageView imgNavWarning;
    @BindView(R.id.ll_nav_favorite)
    LinearLayout llItemFavorite;
    @BindView(R.id.ll_nav_home)
    LinearLayout llItemHome;
    @BindView(R.id.ll_nav_live)
    LinearLayout llItemLive;
    @BindView(R.id.ll_nav_playback)
    LinearLayout llItemPlayBack;
    @BindView(R.id.ll_nav_setting)
    LinearLayout llItemSetting;
    @BindView(R.id.ll_nav_logout)
    LinearLayout llNavLogout;
    @BindView(R.id.ll_nav_account)
    LinearLayout llNavManagerAccount;
    @BindView(R.id.ll_nav_user_guide)
    LinearLayout llNavUserGuide;
    @BindView(R.id.ll_nav_video_push)
    LinearLayout llNavVideoPush;
    @BindView(R.id.ll_nav_warning)
    LinearLayout llNavWarning;
    @BindView(R.id.ll_title_misss)
    LinearLayout ll_title_misss;
    @BindView(R.id.ll_title_)
    LinearLayout ll_title_;
    @BindView(R.id.nav_view)
    NavigationView navigationView;
    @BindView(R.id.tv_nav_favorite)
    TextView tvNavFavorite;
    @BindView(R.id.nav_header_name)
    TextView tvNavHeader;
    @BindView(R.id.tv_nav_home)
    TextView tvNavHome;
    @BindView(R.id.tv_nav_live)
    TextView tvNavLive;
    @BindView(R.id.tv_nav_logout)
    TextView tvNavLogout;
    @BindView(R.id.tv_nav_account)
    TextView tvNavManagerAccount;
    @BindView(R.id.tv_nav_playback)
    TextView tvNavPlayback;
    @BindView(R.id.tv_nav_setting)
    TextView tvNavSetting;
    @BindView(R.id.tv_nav_user_guide)
    TextView tvNavUserGuide;
    @BindView(R.id.tv_nav_video_push)
    TextView tvNavVideoPush;
    @BindView(R.id.tv_nav_warning)
    TextView tvNavWarning;
    @BindView(R.id.tv_title_toolbar_misss)
    TextView tv_title_toolbar_misss;
    /**
     * Selection colours are loaded in createActivityView. A selected row gets colorSelect on its
     * icon and text over bgColorSelect; disableStateSelectItemNavigation paints colorUnSelect on a
     * deselected row.
     */
    private int bgColorSelect;
    private int bgColorUnSelect;
    /**
     * Set by the first back press and cleared by a Handler 2000 ms later; onBackPressed exits only
     * while it is true.
     */
    private boolean doubleBackToExitPressedOnce = false;
    private int colorSelect;
    private int colorUnSelect;
    /**
     * Holds the most recently built dialog, whether logout or user guide, so the close icon
     * listener and logOut can dismiss it. Each new dialog overwrites it.
     */
    CustomerDialog customerDialog;
    /**
     * View ids of the drawer row now highlighted and of the row to un-highlight. Both start at 0,
     * which matches no case in the styling switches.
     */
    private int idItemNavSelect, idItemNavUnSelect;
    /**
     * Language code read when the view is built; onResume compares it with the stored value to
     * decide whether to restart.
     */
    private String language;
    /**
     * Collects the logout subscription from onSubscribe.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private SharedPreferences preferences;
    /**
     * Created on the first logout attempt and reused by later attempts.
     */
    private Dialog progressDialog;
    private boolean isFocusLogout= true;
    boolean isLogout = true;


    /**
     * Applies the stored language before returning the layout id, so the locale is already set by
     * the time that layout is used.
     */
    @Override
    protected int getLayoutActivityId() {
        preferences = getSharedPreferences("LANGUAGE",MODE_PRIVATE);

        // The fallback "vi" applies when no language has ever been stored.
        String savedLanguage = preferences.getString("KEY_LANGUAGE", "vi"); // Lấy "Languge dc lưu lần cuối"
        changeLanguage(savedLanguage);
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Only reads the RECORD_AUDIO grant state; the user is prompted only through requestMic.
        checkMic();
    }

    /**
     * Wires every click listener and loads the colours. It then chooses the first screen, either a
     * fresh start from intent and permissions or a restore from CacheStateScreen. Last it starts
     * the password-age request and applies row visibility.
     */
    @Override
    protected void createActivityView() {
        preferences = getSharedPreferences("LANGUAGE",MODE_PRIVATE);
        btnToolbarLeft.setOnClickListener(this);
        btnToolbarRight.setOnClickListener(this);
        btnToolbarOther.setOnClickListener(this);
        // The subtitle is filled with the current site name but stays hidden.
        tvSubTitleToolbar.setVisibility(View.GONE);
        tvSubTitleToolbar.setText(SharePrefUtils.getString("KEY_CURRENT_SITE_NAME", ""));
        // Selection is what lets a TextView set to marquee ellipsizing scroll its text.
        tvSubTitleToolbar.setSelected(true);
        tvNavHeader.setText(SharePrefUtils.getString("KEY_USER_NAME", ""));

        llItemHome.setOnClickListener(this);
        llItemLive.setOnClickListener(this);
        llItemPlayBack.setOnClickListener(this);
        llItemFavorite.setOnClickListener(this);
        llItemSetting.setOnClickListener(this);
        llNavVideoPush.setOnClickListener(this);
        llNavManagerAccount.setOnClickListener(this);
        llNavWarning.setOnClickListener(this);
        llNavUserGuide.setOnClickListener(this);
        llNavLogout.setOnClickListener(this);
        btn_toolbar_other_iconmic_on.setOnClickListener(this);
        btn_toolbar_other_iconmic_off.setOnClickListener(this);
        btn_toolbar_right_setting.setOnClickListener(this);

        colorSelect = ContextCompat.getColor(this, R.color.colorPrimary);
        colorUnSelect = ContextCompat.getColor(this, R.color.colorWhite);
        bgColorSelect = ContextCompat.getColor(this, R.color.colorWhite);
        bgColorUnSelect = ContextCompat.getColor(this, android.R.color.transparent);
        // Uses the same empty default as onResume, so an unset preference compares equal there and
        // causes no restart.
        language = preferences.getString("KEY_LANGUAGE", "");

        // Any exception while picking the first screen is only logged. Execution then goes on to
        // callTimeDatePass and getFunction, so those run on every path.
        try {
            CacheStateScreen cacheStateScreen = CacheStateScreen.getInstance();
            // When no screen was saved, the first screen comes from the launch intent and the
            // permission flags.
            if (!cacheStateScreen.isSave()) {
                // A non-null MESSAGE_NOTY string in the "extra" bundle selects the warning screen.
                // It does so only when the alarm permission is held; otherwise the normal order
                // below applies.
                Bundle bundle = getIntent().getBundleExtra("extra");
                String message = null;
                if (bundle != null) {
                    message = bundle.getString("MESSAGE_NOTY", null);
                }
                if (message != null && PermissionUtils.getInstance().isMB_MANAGE_ALARM()) {
                    // On this path the row is styled directly and the fragment is replaced at once
                    // rather than after a delay. idItemNavUnSelect keeps its default 0.
                    idItemNavSelect = R.id.ll_nav_warning;
                    imgNavWarning.setColorFilter(colorSelect);
                    tvNavWarning.setTextColor(colorSelect);
                    llNavWarning.setBackgroundColor(bgColorSelect);
                    tvTitleToolbar.setText(getString(R.string.nav_warning));
                    replaceFragment(WarningFragment.getInstance(), R.id.content_view);
                } else {
                    // Priority order is live, then playback, then video push, with setting as the
                    // fallback. For example, a user allowed playback and video push but not live
                    // view starts on playback.
                    if (PermissionUtils.getInstance().isMB_LIVE_VIEW()) {
                        idItemNavSelect = R.id.ll_nav_live;
                        imgNavLive.setColorFilter(colorSelect);
                        tvNavLive.setTextColor(colorSelect);
                        llItemLive.setBackgroundColor(bgColorSelect);
                        tvTitleToolbar.setText(getString(R.string.nav_live_video));
                        replaceFragment(LiveVideoFragment.getInstance(), R.id.content_view);
                    } else if (PermissionUtils.getInstance().isMB_PLAYBACK()) {
                        idItemNavSelect = R.id.ll_nav_playback;
                        imgNavPlayback.setColorFilter(colorSelect);
                        tvNavPlayback.setTextColor(colorSelect);
                        llItemPlayBack.setBackgroundColor(bgColorSelect);
                        tvTitleToolbar.setText(getString(R.string.nav_playback));
                        replaceFragment(PlayBackFragment.getInstance(), R.id.content_view);
                    } else if (PermissionUtils.getInstance().isMB_VIDEO_PUSH()) {
                        idItemNavSelect = R.id.ll_nav_video_push;
                        imgNavVideoPush.setColorFilter(colorSelect);
                        tvNavVideoPush.setTextColor(colorSelect);
                        llNavVideoPush.setBackgroundColor(bgColorSelect);
                        tvTitleToolbar.setText(getString(R.string.nav_video_push));
                        replaceFragment(VideoPushFragment.getInstance(), R.id.content_view);
                    } else {
                        // Setting needs no permission flag, so every user can reach this last
                        // branch.
                        idItemNavSelect = R.id.ll_nav_setting;
                        imgNavSetting.setColorFilter(colorSelect);
                        tvNavSetting.setTextColor(colorSelect);
                        llItemSetting.setBackgroundColor(bgColorSelect);
                        tvTitleToolbar.setText(getString(R.string.nav_setting));
                        replaceFragment(SettingFragment.getInstance(), R.id.content_view);

                    }
                }

            } else {

                // Restore the screen that was saved before leaving
                timeDelay = 0;
                // timeDelay was just set to 0, so any fragment posted through
                // setStateItemNavigationById on this path appears with no wait. Each branch clears
                // the save flag so the next creation starts fresh.
                int idScreen = cacheStateScreen.getCurrentScreen();
                if (idScreen == CacheStateScreen.LIVE_SCREEN) {
                    cacheStateScreen.setSave(false);
                    setStateItemNavigationById(R.id.ll_nav_live);
                    idItemNavSelect = R.id.ll_nav_live;
                    enableStateSelectItemNavigation();
                } else if (idScreen == CacheStateScreen.PLAYBACK_SCREEN) {
                    cacheStateScreen.setSave(false);
                    setStateItemNavigationById(R.id.ll_nav_playback);
                } else if (idScreen == CacheStateScreen.SITE_SCREEN) {
                    cacheStateScreen.setSave(false);
                    // For the site screen no fragment is chosen here; SiteActivity is opened on
                    // top instead.
                    showActivity(SiteActivity.class);
                } else if (idScreen == CacheStateScreen.MANAGER_ACCOUNT) {
                    cacheStateScreen.setSave(false);
                    setStateItemNavigationById(R.id.ll_nav_account);
                } else if (idScreen == CacheStateScreen.CHANGE_SETTING_SCREEN) {
                    cacheStateScreen.setSave(false);
                    setStateItemNavigationById(R.id.ll_nav_setting);
                    replaceFragment(SettingFragment.getInstance(), R.id.content_view);
                } else if (idScreen == CacheStateScreen.WARNING_SCREEN) {
                    cacheStateScreen.setSave(false);
                    setStateItemNavigationById(R.id.ll_nav_warning);
                    replaceFragment(WarningFragment.getInstance(), R.id.content_view);
                } else {
                    cacheStateScreen.setSave(false);
                    // A stored value that matches none of the known screens goes to the logout id.
                    // That case closes the drawers and opens the logout confirmation, then returns
                    // before any row is highlighted.
                    setStateItemNavigationById(R.id.ll_nav_logout);
                }
            }


        } catch (Exception ex) {
            Log.e(TAG, "Err", ex);
        }
        callTimeDatePass();
        getFunction();
    }

    /**
     * Shows live, playback, video push, account and warning rows only when the matching
     * PermissionUtils flag is true. Rows not listed keep the visibility set in the layout.
     */
    private void getFunction() {
        llItemLive.setVisibility(PermissionUtils.getInstance().isMB_LIVE_VIEW() ? View.VISIBLE : View.GONE);

        llItemPlayBack.setVisibility(PermissionUtils.getInstance().isMB_PLAYBACK() ? View.VISIBLE : View.GONE);

        llNavVideoPush.setVisibility(PermissionUtils.getInstance().isMB_VIDEO_PUSH() ? View.VISIBLE : View.GONE);

        llNavManagerAccount.setVisibility(PermissionUtils.getInstance().isMB_MANAGE_ACCOUNT() ? View.VISIBLE : View.GONE);

        llNavWarning.setVisibility(!PermissionUtils.getInstance().isMB_MANAGE_ALARM()
                ? View.GONE : View.VISIBLE);

    }


    /**
     * Posts the swap on a Handler bound to the calling thread's looper, using the timeDelay value
     * at posting time. For example, after a click the fragment changes 360 ms later, and during a
     * restore it changes on the next loop pass. A null fragment is skipped when the post runs.
     */
    private void delayReplaceFragment(Fragment fragment) {
        try {
            new Handler().postDelayed(() -> {
                if (fragment != null) {
                    replaceFragment(fragment, R.id.content_view);
                }
            }, this.timeDelay);
        } catch (Exception ex) {
            Log.e(TAG, "ERR", ex);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read with the same empty default used in createActivityView so the two values are
        // comparable.
        String language1= preferences.getString("KEY_LANGUAGE", "");
        // A language changed elsewhere only shows after the layout is rebuilt, so the activity
        // restarts itself. language is updated afterwards so later resumes of this instance do not
        // restart again. Without a change, the screen saved on leaving Change language is dropped.
        if (!language.equals(language1)) {
            finish();
            startActivity(getIntent());
            language= language1;
        } else {
            CacheStateScreen.getInstance().setSave(false);
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * While the session is marked expired, a click only calls handleExpired and nothing navigates.
     * Otherwise the expiry timer is reset first.
     */
    @Override
    public void onClick(View v) {
        if (isExpired) {
            handleExpired();
        } else {
            resetTimeExpired();
            // Tapping the row that is already selected while the drawer is open only closes the
            // drawer and leaves the fragment alone.
            if (v.getId() == idItemNavSelect
                    && drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
                return;
            }
            // Puts the delay back to 360 ms in case a restore had set it to 0.
            this.timeDelay = 360;
            // Requesting sensor portrait and then unspecified moves a landscape screen back toward
            // portrait while leaving rotation free afterwards.
            if (getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_LANDSCAPE) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
            setStateItemNavigationById(v.getId());
        }

    }

    /**
     * Public so other screens can switch which mic icon shows. Unlike the toolbar click path, it
     * does not call VideoPushFragment.
     */
    public void setMicOn() {
        btn_toolbar_other_iconmic_off.setVisibility(View.GONE);
        btn_toolbar_other_iconmic_on.setVisibility(View.VISIBLE);
    }

    public void setMicOff() {
        btn_toolbar_other_iconmic_off.setVisibility(View.VISIBLE);
        btn_toolbar_other_iconmic_on.setVisibility(View.GONE);
    }

    // Enable & Disable
    private void setStateItemNavigationById(int idItemNav) {
        // Re-applies the stored language, with "vi" as fallback, on every navigation, so the
        // getString titles below use that locale.
        preferences = getSharedPreferences("LANGUAGE", MODE_PRIVATE);
        String savedLanguage = preferences.getString("KEY_LANGUAGE", "vi"); // Lấy "Languge dc lưu lần cuối"
        changeLanguage(savedLanguage);
        // The left toolbar button only opens the drawer and returns before any selection
        // bookkeeping.
        if (idItemNav == R.id.btn_toolbar_left) {
            drawerLayout.openDrawer(GravityCompat.START);
            return;
        }
        // Cases that return (site, choose time, favorite, user guide, logout, video push settings)
        // leave the highlighted row unchanged. Cases that break reach the selection update at the
        // end.
        switch (idItemNav) {
            case R.id.btn_toolbar_right:
                showActivity(SiteActivity.class);
                return;
            case R.id.btn_toolbar_other:
                showActivity(ChooseTimeActivity.class);
                return;
            case R.id.ll_nav_home:
                // Starts HomeActivity and finishes this activity; the break still runs the
                // highlight update below.
                drawerLayout.closeDrawers();
                showActivity(HomeActivity.class);
                finish();
                break;
            case R.id.ll_nav_live:
                // Before live view, the microphone and speaker flags on each cached camera are set
                // to false and the list is written back through addAllCameras.
                List<ListCamera> listCameras = CacheListCamera.getInstance().getListCameras();
                for (int i = 0; i < listCameras.size(); i++) {
                    listCameras.get(i).setMicrophone(false);
                    listCameras.get(i).setSpeaker(false);
                }
                CacheListCamera.getInstance().addAllCameras(listCameras);
                drawerLayout.closeDrawers();
                btnToolbarLeft.setVisibility(View.VISIBLE);
                btnToolbarRight.setVisibility(View.VISIBLE);
                // INVISIBLE keeps this button's space in the toolbar, whereas the playback case
                // uses GONE and frees it.
                btnToolbarOther.setVisibility(View.INVISIBLE);
                btn_toolbar_other_iconmic_off.setVisibility(View.GONE);
                btn_toolbar_other_iconmic_on.setVisibility(View.GONE);
                btn_toolbar_right_setting.setVisibility(View.GONE);
                ll_title_misss.setVisibility(View.GONE);
                ll_title_.setVisibility(View.VISIBLE);


                tvTitleToolbar.setText(getString(R.string.nav_live_video));
                delayReplaceFragment(LiveVideoFragment.getInstance());

                break;
            case R.id.ll_nav_playback:
                List<ListCamera> listCameras2 = CacheListCamera.getInstance().getListCameras();
                for (int i = 0; i < listCameras2.size(); i++) {
                    listCameras2.get(i).setMicrophone(false);
                    listCameras2.get(i).setSpeaker(false);
                }
                CacheListCamera.getInstance().addAllCameras(listCameras2);
                drawerLayout.closeDrawers();
                btnToolbarLeft.setVisibility(View.VISIBLE);
                btnToolbarRight.setVisibility(View.VISIBLE);
                btn_toolbar_other_iconmic_on.setVisibility(View.GONE);
                btn_toolbar_other_iconmic_off.setVisibility(View.GONE);
                btn_toolbar_right_setting.setVisibility(View.GONE);
                btnToolbarOther.setVisibility(View.GONE);
                ll_title_misss.setVisibility(View.GONE);
                ll_title_.setVisibility(View.VISIBLE);

                tvTitleToolbar.setText(getString(R.string.nav_playback));
                delayReplaceFragment(PlayBackFragment.getInstance());

                break;

            // checkCamera does its own highlight update, which only runs once camera permission is
            // granted. That is why video push is excluded from the update at the end of this
            // method.
            case R.id.ll_nav_video_push:
                checkCamera();
                break;
            case R.id.ll_nav_account:
                drawerLayout.closeDrawers();
                btnToolbarLeft.setVisibility(View.VISIBLE);
                // The account screen hides the right button but keeps its space.
                btnToolbarRight.setVisibility(View.INVISIBLE);
                btnToolbarOther.setVisibility(View.GONE);
                btn_toolbar_other_iconmic_on.setVisibility(View.GONE);
                btn_toolbar_other_iconmic_off.setVisibility(View.GONE);
                btn_toolbar_right_setting.setVisibility(View.GONE);
                ll_title_misss.setVisibility(View.GONE);
                ll_title_.setVisibility(View.VISIBLE);

                tvTitleToolbar.setText(getString(R.string.nav_account));
                delayReplaceFragment(ManagerAccountFragment.getInstance());
                break;
            case R.id.ll_nav_warning:
                drawerLayout.closeDrawers();
                btnToolbarLeft.setVisibility(View.VISIBLE);
                btnToolbarRight.setVisibility(View.VISIBLE);
                btnToolbarOther.setVisibility(View.GONE);
                btn_toolbar_other_iconmic_on.setVisibility(View.GONE);
                btn_toolbar_other_iconmic_off.setVisibility(View.GONE);
                btn_toolbar_right_setting.setVisibility(View.GONE);
                tvTitleToolbar.setText(getString(R.string.nav_warning));
                ll_title_misss.setVisibility(View.GONE);
                ll_title_.setVisibility(View.VISIBLE);

                delayReplaceFragment(WarningFragment.getInstance());
                break;

            case R.id.ll_nav_setting:
                drawerLayout.closeDrawers();
                btnToolbarLeft.setVisibility(View.VISIBLE);
                btnToolbarRight.setVisibility(View.INVISIBLE);
                btnToolbarOther.setVisibility(View.INVISIBLE);
                btn_toolbar_other_iconmic_on.setVisibility(View.GONE);
                btn_toolbar_other_iconmic_off.setVisibility(View.GONE);
                btn_toolbar_right_setting.setVisibility(View.GONE);
                ll_title_misss.setVisibility(View.GONE);
                ll_title_.setVisibility(View.VISIBLE);

                tvTitleToolbar.setText(getString(R.string.nav_setting));
                delayReplaceFragment(SettingFragment.getInstance());

                break;

            case R.id.ll_nav_favorite:
                drawerLayout.closeDrawers();
                showActivity(FavoriteActivity.class);
                return;
            case R.id.ll_nav_user_guide:
                drawerLayout.closeDrawers();
                showDialogUserGuide();
                return;
            case R.id.ll_nav_logout:
                drawerLayout.closeDrawers();
                showDialogConfirmLogout();
                return;
            // The mic-off icon turns the mic on. With RECORD_AUDIO granted, the icons swap and
            // VideoPushFragment is told directly. Otherwise permission is requested, and a grant
            // arriving in onRequestPermissionsResult performs the same switch.
            case R.id.btn_toolbar_other_iconmic_off:
                if (checkMic()) {
                    btn_toolbar_other_iconmic_off.setVisibility(View.GONE);
                    btn_toolbar_other_iconmic_on.setVisibility(View.VISIBLE);
                    VideoPushFragment.getInstance().setMicOn();
                } else {
                    requestMic();
                }
                break;
            // The mic-on icon turns the mic off. It takes the same permission route as the case
            // above but swaps the icons the other way.
            case R.id.btn_toolbar_other_iconmic_on:
                if (checkMic()) {
                    btn_toolbar_other_iconmic_off.setVisibility(View.VISIBLE);
                    btn_toolbar_other_iconmic_on.setVisibility(View.GONE);
                    VideoPushFragment.getInstance().setMicOff();
                } else {
                    requestMic();
                }
                break;
            case R.id.btn_toolbar_right_setting:
                showActivity(SettingVideoPushActivity.class);
                return;
            default:
                break;
        }
        // Example: with live selected, tapping playback makes live the unselect id and playback
        // the select id. The playback row is then painted and the live row reset.
        if (idItemNav != R.id.ll_nav_video_push) {
            this.idItemNavUnSelect = this.idItemNavSelect;
            this.idItemNavSelect = idItemNav;
            enableStateSelectItemNavigation();
            disableStateSelectItemNavigation();
        }
    }

    /**
     * Asks for CAMERA with request code 100 when it is missing. If the user refuses, nothing
     * changes and the previous row stays selected. When it is already granted, it switches to the
     * video push layout: the alternate title bar, the mic-off icon and the settings button. It
     * then schedules the fragment and moves the highlight.
     */
    private void checkCamera() {
        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);
        } else {
            drawerLayout.closeDrawers();
            btnToolbarLeft.setVisibility(View.VISIBLE);
            btnToolbarRight.setVisibility(View.GONE);
            btnToolbarOther.setVisibility(View.GONE);
            btn_toolbar_other_iconmic_on.setVisibility(View.GONE);
            btn_toolbar_other_iconmic_off.setVisibility(View.VISIBLE);
            btn_toolbar_right_setting.setVisibility(View.VISIBLE);
            ll_title_misss.setVisibility(View.VISIBLE);
            ll_title_.setVisibility(View.GONE);
            tv_title_toolbar_misss.setText(getString(R.string.nav_video_push));
            tv_title_toolbar_misss.setVisibility(View.VISIBLE);
            delayReplaceFragment(VideoPushFragment.getInstance());

            // The highlight is moved here because setStateItemNavigationById skips its own update
            // for video push.
            idItemNavUnSelect = idItemNavSelect;
            idItemNavSelect = R.id.ll_nav_video_push;
            enableStateSelectItemNavigation();
            disableStateSelectItemNavigation();

        }
    }

    /**
     * Prompts with request code 101 only when RECORD_AUDIO is not yet granted; the answer arrives
     * in onRequestPermissionsResult.
     */
    private void requestMic() {
        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 101);
        }
    }

    /**
     * Code 100 repeats the granted branch of checkCamera, and code 101 switches to mic-on and
     * tells VideoPushFragment. An empty grantResults array, as when a request is interrupted, or a
     * denial leaves everything as it was.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                drawerLayout.closeDrawers();
                btnToolbarLeft.setVisibility(View.VISIBLE);
                btnToolbarRight.setVisibility(View.GONE);
                btnToolbarOther.setVisibility(View.GONE);
                btn_toolbar_other_iconmic_on.setVisibility(View.GONE);
                btn_toolbar_other_iconmic_off.setVisibility(View.VISIBLE);
                btn_toolbar_right_setting.setVisibility(View.VISIBLE);
                ll_title_misss.setVisibility(View.VISIBLE);
                ll_title_.setVisibility(View.GONE);
                tv_title_toolbar_misss.setText(getString(R.string.nav_video_push));
                tv_title_toolbar_misss.setVisibility(View.VISIBLE);
                delayReplaceFragment(VideoPushFragment.getInstance());

                idItemNavUnSelect = idItemNavSelect;
                idItemNavSelect = R.id.ll_nav_video_push;
                enableStateSelectItemNavigation();
                disableStateSelectItemNavigation();
            }
        } else if (requestCode == 101) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                btn_toolbar_other_iconmic_off.setVisibility(View.GONE);
                btn_toolbar_other_iconmic_on.setVisibility(View.VISIBLE);
                VideoPushFragment.getInstance().setMicOn();
            }
        }
    }

    /**
     * Builds a confirm dialog that neither the back key nor an outside tap can cancel. The
     * positive button calls logOut, which dismisses the dialog only after a successful response;
     * the negative button and the close icon dismiss it at once.
     */
    private void showDialogConfirmLogout() {

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_confirm_logout_new, null, false);
        ImageButton buttonClose = view.findViewById(R.id.icon_close);
        // The lambda reads the customerDialog field when it is clicked, by which time the
        // assignment on this line has completed.
        customerDialog = new CustomerDialog(this)
                .setContainerView(view)
                .addLayoutButtonPanel(R.layout.layout_button_yes_or_no_dialog, getString(R.string.nav_logout), getString(R.string.nav_change_close_password),
                        (dialog, view1) -> {
                            switch (view1.getId()) {
                                case R.id.btn_negative:
                                    dialog.dismiss();
                                    break;
                                case R.id.btn_positive:
                                    logOut(customerDialog);
                                    break;
                            }
                        }
                )
                .setDialogRadius(27)
                .setTransparentDialog(true)
                .setDialogWidthSizeWithRate(0.9f)
                .setCanCancelOutside(false)
                .setIsCancelable(false)
                .show();
        // The close icon was looked up in the inflated view before show, so it can be wired after
        // the dialog is built.
        buttonClose.setOnClickListener(view1 -> {
            customerDialog.dismiss();
        });

    }

    /**
     * Reuses the logout dialog layout with its message text replaced. The positive button sends
     * the guide document address to whatever app handles ACTION_VIEW and then dismisses the
     * dialog.
     */
    private void showDialogUserGuide() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_confirm_logout_new, null, false);
        ImageButton buttonClose = view.findViewById(R.id.icon_close);
        TextView messageText = view.findViewById(R.id.message);
        messageText.setText(getString(R.string.dialog_open_user_guide_message));
        customerDialog = new CustomerDialog(this)
                .setContainerView(view)
                .addLayoutButtonPanel(R.layout.layout_button_yes_or_no_dialog, getString(R.string.text_dialog_access),
                        getString(R.string.text_dialog_cancel),
                        (dialog, view1) -> {
                            switch (view1.getId()) {
                                case R.id.btn_negative:
                                    dialog.dismiss();
                                    break;
                                case R.id.btn_positive:
                                    String url = "https://guide-host.example/download/documents/HDSD_VMS_Mobile.pdf";
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse(url));
                                    startActivity(i);
                                    dialog.dismiss();
                                    break;
                            }
                        }
                )
                .setDialogRadius(27)
                .setTransparentDialog(true)
                .setDialogWidthSizeWithRate(0.9f)
                .setCanCancelOutside(false)
                .setIsCancelable(false)
                .show();
        buttonClose.setOnClickListener(view1 -> {
            customerDialog.dismiss();
        });

    }

    /**
     * Without a connection it shows an error toast and returns before showing progress. Otherwise
     * it calls the logout endpoint and, on a code 200 reply, clears local session state before
     * moving to the login screen.
     */
    private void logOut(CustomerDialog dialog) {
        if (!Utils.checkInternetConnection(this)) {
            Toast toast = Toasty.error(MainActivity.this, getString(R.string.label_not_connect_internet), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        if (progressDialog == null) {
            progressDialog = showProgressDialogLoading();
        } else {
            progressDialog.show();
        }
        try {
            Map body = RequestParam.logoutParam();
            // The base address is the remembered domain, or the built-in host when none is stored.
            // API version "3" appends one user path and any other value appends the other. For
            // example, an empty domain with version "3" gives the built-in host followed by
            // "api/user/".
            String domain = SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "").equals("")?
                    "https://api-host.example/": SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "");
            domain += SharePrefUtils.getString("KEY_REMEMBER_API_VERSION", "").equals("3") ?
                    "api/user/" : "vbcs/functions/user/";
            ApiClient
                    .getApiService(this, domain)
                    .logout(body, SharePrefUtils.getString("KEY_TOKEN", ""),
                            SharePrefUtils.getString("KEY_TOKEN_FIREBASE", "")
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<JsonObject>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onNext(JsonObject value) {
                            // Progress is dismissed before any check, so every reply, including
                            // null or an invalid token, clears it.
                            dismissProgressDialog(progressDialog);
                            if (value == null) {
                                return;
                            }
                            // An invalid token takes the tokenExpired route instead of the normal
                            // logout cleanup.
                            if (Utils.checkTokenInvalid(value)) {
                                tokenExpired();
                                return;
                            }
                            try {
                                // A missing or non-numeric code field throws into the catch below,
                                // which shows the logout error toast.
                                int code = value.get("code").getAsInt();
                                if (code == 200) {
                                    // Success clears stored preferences, notifications, the expiry
                                    // flag, the activity found by scanForActivity, permission
                                    // flags and the cached cameras and site name. All of this
                                    // happens before the login screen is shown.
                                    SharePrefUtils.clearAll();
                                    clearNotification();
                                    isExpired = false;
                                    if ( Utils.scanForActivity(getApplicationContext())!= null){
                                        Utils.scanForActivity(getApplicationContext()).finish();
                                    }
                                    PermissionUtils.getInstance().clear();
                                    CacheListCamera.getInstance().clearListCamera();
                                    CacheListCamera.getInstance().clearSiteName();
                                    Toast toast = Toasty.success(getApplicationContext(), getString(R.string.label_logout_success), Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                    // After 500 ms the toast is cancelled, the confirm dialog
                                    // dismissed, LoginActivity started and this activity finished.
                                    new Handler().postDelayed(() -> {
                                        toast.cancel();
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                        showActivity(LoginActivity.class);
                                        finish();
                                    }, 500);
                                } else {
                                    // Any code other than 200 shows an error and leaves the
                                    // confirm dialog open, so the user can try again.
                                    Toast toast = Toasty.error(getApplicationContext(), getString(R.string.label_logout_err), Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            } catch (Exception ex) {
                                Log.e(TAG, ex.getMessage(), ex);
                                ex.printStackTrace();
                                Toast toast = Toasty.error(getApplicationContext(), getString(R.string.label_logout_err), Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A transport or parsing failure shows the logout error toast and
                            // clears progress; the confirm dialog stays open.
                            Log.e(TAG, e.getMessage(), e);
                            Toast toast = Toasty.error(getApplicationContext(), getString(R.string.label_logout_err), Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            e.printStackTrace();
                            dismissProgressDialog(progressDialog);
                        }

                        @Override
                        public void onComplete() {
                            dismissProgressDialog(progressDialog);
                        }
                    });
        } catch (Exception ex) {
            // Covers failures while building the request, before any subscription exists.
            dismissProgressDialog(progressDialog);
            Log.e(TAG, ex.getMessage(), ex);
            ex.printStackTrace();
        }
    }

    /**
     * Paints the row named by idItemNavSelect with the selected colours. Home and favorite have no
     * case here, so those ids leave every row unchanged.
     */
    private void enableStateSelectItemNavigation() {
        switch (idItemNavSelect) {
            case R.id.ll_nav_live:
                imgNavLive.setColorFilter(colorSelect);
                tvNavLive.setTextColor(colorSelect);
                llItemLive.setBackgroundColor(bgColorSelect);
                break;
            case R.id.ll_nav_playback:
                imgNavPlayback.setColorFilter(colorSelect);
                tvNavPlayback.setTextColor(colorSelect);
                llItemPlayBack.setBackgroundColor(bgColorSelect);
                break;
            case R.id.ll_nav_account:
                imgNavManagerAccount.setColorFilter(colorSelect);
                tvNavManagerAccount.setTextColor(colorSelect);
                llNavManagerAccount.setBackgroundColor(bgColorSelect);
                break;
            case R.id.ll_nav_setting:
                imgNavSetting.setColorFilter(colorSelect);
                tvNavSetting.setTextColor(colorSelect);
                llItemSetting.setBackgroundColor(bgColorSelect);
                break;
            case R.id.ll_nav_video_push:
                imgNavVideoPush.setColorFilter(colorSelect);
                tvNavVideoPush.setTextColor(colorSelect);
                llNavVideoPush.setBackgroundColor(bgColorSelect);
                break;
            case R.id.ll_nav_warning:
                imgNavWarning.setColorFilter(colorSelect);
                tvNavWarning.setTextColor(colorSelect);
                llNavWarning.setBackgroundColor(bgColorSelect);
                break;
            case R.id.ll_nav_logout:
                imgNavLogout.setColorFilter(colorSelect);
                tvNavLogout.setTextColor(colorSelect);
                llNavLogout.setBackgroundColor(bgColorSelect);
                break;
            default:
                break;
        }
    }

    /**
     * Resets the row named by idItemNavUnSelect to the unselected colours. Its background becomes
     * the theme's selectableItemBackground rather than a plain colour. An id with no case, such as
     * the initial 0, changes nothing.
     */
    private void disableStateSelectItemNavigation() {
        TypedValue outValue = new TypedValue();
        // Passing true resolves references, so outValue.resourceId holds the drawable that
        // setBackgroundResource can use.
        getTheme().resolveAttribute(
                android.R.attr.selectableItemBackground,
                outValue,
                true);
        switch (idItemNavUnSelect) {
            case R.id.ll_nav_home:
                imgNavHome.setColorFilter(colorUnSelect);
                tvNavHome.setTextColor(colorUnSelect);
                llItemHome.setBackgroundResource(outValue.resourceId);
                break;
            case R.id.ll_nav_live:
                imgNavLive.setColorFilter(colorUnSelect);
                tvNavLive.setTextColor(colorUnSelect);
                llItemLive.setBackgroundResource(outValue.resourceId);
                break;
            case R.id.ll_nav_playback:
                imgNavPlayback.setColorFilter(colorUnSelect);
                tvNavPlayback.setTextColor(colorUnSelect);
                llItemPlayBack.setBackgroundResource(outValue.resourceId);
                break;
            case R.id.ll_nav_account:
                imgNavManagerAccount.setColorFilter(colorUnSelect);
                tvNavManagerAccount.setTextColor(colorUnSelect);
                llNavManagerAccount.setBackgroundResource(outValue.resourceId);
                break;
            case R.id.ll_nav_favorite:
                imgNavFavorite.setColorFilter(colorUnSelect);
                tvNavFavorite.setTextColor(colorUnSelect);
                llItemFavorite.setBackgroundResource(outValue.resourceId);
                break;
            case R.id.ll_nav_setting:
                imgNavSetting.setColorFilter(colorUnSelect);
                tvNavSetting.setTextColor(colorUnSelect);
                llItemSetting.setBackgroundResource(outValue.resourceId);
                break;
            case R.id.ll_nav_video_push:
                imgNavVideoPush.setColorFilter(colorUnSelect);
                tvNavVideoPush.setTextColor(colorUnSelect);
                llNavVideoPush.setBackgroundResource(outValue.resourceId);
                break;
            case R.id.ll_nav_warning:
                imgNavWarning.setColorFilter(colorUnSelect);
                tvNavWarning.setTextColor(colorUnSelect);
                llNavWarning.setBackgroundResource(outValue.resourceId);
                break;
            case R.id.ll_nav_logout:
                imgNavLogout.setColorFilter(colorUnSelect);
                tvNavLogout.setTextColor(colorUnSelect);
                llNavLogout.setBackgroundResource(outValue.resourceId);
                break;
            default:
                break;
        }

    }

    /*
    Asks the server how many days are left for the password and shows the change-password popup when needed
     */
    private void callTimeDatePass() {
        // Both the user id and the remembered login name come from preferences; the name is only
        // used for the dialog text.
        String userinfo = SharePrefUtils.getString("KEY_USER_ID", "");
        String name = SharePrefUtils.getString("KEY_REMEMBER_USER", "");
        // Same base address choice as logOut, but a non-"3" API version appends the login path
        // rather than the user path.
        String domain = SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "").equals("")?
                "https://api-host.example/": SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "");
        domain += SharePrefUtils.getString("KEY_REMEMBER_API_VERSION", "").equals("3") ?
                "api/user/" : "vbcs/functions/login/";

        ApiClient
                .getApiService(this, domain)
                .reqTimePass(userinfo, SharePrefUtils.getString("KEY_TOKEN", ""))

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {
                    // No disposable is kept for this request.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(JsonObject value) {
                        try {
                            // A reply whose data field is missing or not a number ends in the
                            // catch below, before the token check runs.
                            int countData = value.get("data").getAsInt();
                            if (Utils.checkTokenInvalid(value)) {
                                tokenExpired();
                                return;
                            }
                            Log.d("codeTiem-----", countData + "");
                            // A popup appears only when the remaining count is 1, 5, 10 or 15, or
                            // when it is zero or negative. For example, 7 shows nothing, 5 shows
                            // the reminder, and -2 shows the dialog that cannot be closed.
                            switch (countData) {
                                case 1:
                                    mPopupChangePass(name, 1);
                                    break;
                                case 5:
                                    mPopupChangePass(name, 5);
                                    break;
                                case 10:
                                    mPopupChangePass(name, 10);
                                    break;
                                case 15:
                                    mPopupChangePass(name, 15);
                                    break;
                                default:
                                     if (countData<=0){
                                         mPopupChangePass(name, countData);
                                     }
                                    break;
                            }
                        } catch (Exception ex) {
                            Toast toast = Toasty.error(getApplicationContext(), getString(R.string.error_exception), Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }

                    // Network failures of this check are silent; the user sees nothing.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Builds a plain full-width, centred dialog that cannot be cancelled. A count of zero or less
     * forces a change; a count of 1 uses one closing string, and any other count uses the other
     * string. If the dialog has no window, the method returns without showing anything.
     */
    private void mPopupChangePass(String name, int countData) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm_change_password);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams windowAttributes = window.getAttributes();
        windowAttributes.gravity = Gravity.CENTER;
        window.setAttributes(windowAttributes);
        // The name and day count are wrapped in bold tags for Html.fromHtml. For example, a count
        // of 5 becomes "<b>5\t</b> " inside the message.
        String userName = "<b>" + name + "</b> ";
        String dayTime = "<b>" + countData + "\t</b> ";
        Button btn_positive = dialog.findViewById(R.id.btn_positive);
        Button btn_negative = dialog.findViewById(R.id.btn_negative);
        ImageView btn_icon_close = dialog.findViewById(R.id.icon_close);
        TextView tv_title_change_pass = dialog.findViewById(R.id.tv_title_change_pass);
        dialog.setCancelable(false);
        // This dialog has no negative button, no close icon and cannot be cancelled, so it offers
        // no way to close it. The positive button opens ChangePasswordActivity with POWERS set to
        // 1 and leaves the dialog up.
        if (countData <= 0) {
            tv_title_change_pass.setText(Html.fromHtml(getString(R.string.nav_change_title_change_password_1) + "\t" + userName + "\t"
                    +getString(R.string.nav_change_title_change_password_4)));
            dialog.show();
            btn_negative.setVisibility(View.GONE);
            btn_icon_close.setVisibility(View.GONE);
            btn_positive.setOnClickListener(view -> {
                Bundle bundle = new Bundle();
                bundle.putInt("POWERS", 1);
                showActivity(ChangePasswordActivity.class, bundle);
            });
            return;
        }
        // A count of exactly 1 uses the _3 closing string. The block after this return serves
        // counts 5, 10 and 15 with the _3s string.
        if (countData == 1) {
            tv_title_change_pass.setText(Html.fromHtml(getString(R.string.nav_change_title_change_password_1) + "\t" + userName + "\t"
                    + getString(R.string.nav_change_title_change_password_2) + "\t" + dayTime
                    + getString(R.string.nav_change_title_change_password_3)));
            dialog.show();
            btn_positive.setOnClickListener(view -> {
                Bundle bundle = new Bundle();
                bundle.getString("POWERS", "login");
                showActivity(ChangePasswordActivity.class, bundle);

            });
            btn_negative.setOnClickListener(view -> {
                dialog.dismiss();
            });
            btn_icon_close.setOnClickListener(view -> {
                dialog.dismiss();
            });
            return;
        }
        tv_title_change_pass.setText(Html.fromHtml(getString(R.string.nav_change_title_change_password_1) + "\t" + userName + "\t"
                + getString(R.string.nav_change_title_change_password_2) + "\t" + dayTime
                + getString(R.string.nav_change_title_change_password_3s)));
        dialog.show();
        btn_positive.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.getString("POWERS", "login");
            showActivity(ChangePasswordActivity.class, bundle);

        });
        btn_negative.setOnClickListener(view -> {
            dialog.dismiss();
        });
        btn_icon_close.setOnClickListener(view -> {
            dialog.dismiss();
        });
    }

    /**
     * An expired session goes to handleExpired. Otherwise back first closes an open drawer; then
     * the first press warns and a second press within 2000 ms exits. For example, presses at 0 s
     * and 1.5 s leave, while presses at 0 s and 2.5 s only warn twice.
     */
    @Override
    public void onBackPressed() {
        if (isExpired) {
            handleExpired();
        } else {
            resetTimeExpired();
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
                return;
            }

            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }

            this.doubleBackToExitPressedOnce = true;
            Toast toast = Toasty.error(MainActivity.this, getString(R.string.label_back_press), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
        }

    }

    // token hết hạn hoặc không hợp lệ thì trả về màn hình đăng nhập
    private void tokenExpired() {
        // It starts LoginActivity and finishes the activity found by scanForActivity. Before that,
        // it saves MANAGER_ACCOUNT with the save flag set, so the next creation of this activity
        // takes the restore path to the account row.
        Toast toast = Toasty.error(this, getString(R.string.label_token_is_valid), Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        showActivity(LoginActivity.class);
        CacheStateScreen cacheStateScreen = CacheStateScreen.getInstance();
        cacheStateScreen.setSave(true);
        cacheStateScreen.setCurrentScreen(CacheStateScreen.MANAGER_ACCOUNT);
        Utils.scanForActivity(this).finish();
    }

    /**
     * Only reports whether RECORD_AUDIO is granted and never prompts; the mic toggles call
     * requestMic when this is false.
     */
    private boolean checkMic() {
        return ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }
}
