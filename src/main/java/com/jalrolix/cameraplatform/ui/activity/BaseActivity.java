/*
 * Base for the app's screens. onCreate applies the language saved under LANGUAGE/KEY_LANGUAGE,
 * inflates the subclass layout, binds the shared toolbar views and then lets the subclass build
 * its view, so subclasses supply getLayoutActivityId and createActivityView rather than overriding
 * onCreate. A single static countdown, shared by every screen, marks the session expired 15
 * minutes after its last start or reset. The next back press then logs the user out instead of
 * going back, and any other back press restarts the countdown. Helpers cover navigation with a
 * slide animation, a self-closing loading dialog, runtime permission requests, the hot-line dialog
 * and notification clearing.
 */
package com.jalrolix.cameraplatform.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalrolix.cameraplatform.R;
import com.jalrolix.cameraplatform.model.response.camera.CacheListCamera;
import com.jalrolix.cameraplatform.ui.custom.CustomerDialog;
import com.jalrolix.cameraplatform.util.PermissionUtils;
import com.jalrolix.cameraplatform.util.SharePrefUtils;
import com.jalrolix.cameraplatform.util.Utils;

import es.dmoral.toasty.Toasty;

import java.util.List;
import java.util.Locale;

import me.leolin.shortcutbadger.ShortcutBadger;

public abstract class BaseActivity extends AppCompatActivity {

    public static final String TAG = BaseActivity.class.getCanonicalName();
    public static final String BUNDLE_EXTRA = "BUNDLE_EXTRA";

    @BindView(R.id.btn_toolbar_left)
    ImageView btnToolbarLeft;
    @BindView(R.id.btn_toolbar_right)
    ImageView btnToolbarRight;
    @BindView(R.id.btn_toolbar_other)
    ImageView btnToolbarOther;
    @BindView(R.id.btn_toolbar_other_iconmic_on)
    ImageView btn_toolbar_other_iconmic_on;
    @BindView(R.id.btn_toolbar_other_iconmic_off)
    ImageView btn_toolbar_other_iconmic_off;
    @BindView(R.id.btn_toolbar_right_setting)
    ImageView btn_toolbar_right_setting;

    @BindView(R.id.tv_title_toolbar)
    TextView tvTitleToolbar;
    @BindView(R.id.tv_sub_title_toolbar)
    public TextView tvSubTitleToolbar;
    @BindView(R.id.ll_tool_bar)
    public LinearLayout llToolbar;

    /**
     * 1000 * 60 * 15 = 900000 ms from the last start or reset until the session counts as expired.
     */
    private final int TIME_EXPIRED = 1000 * 60 * 15;
    /**
     * Tick period of 30000 ms; ticks only log the whole seconds left, e.g. 870000 ms logs 870.
     */
    private final int TIME_INTERVAL = 1000 * 30;
    /**
     * Static, so all screens share one countdown; startTimeExpired and resetTimeExpired replace
     * it, and its onFinish sets isExpired.
     */
    public static CountDownTimer mCountDownTimer;
    /**
     * Static flag read by onBackPressed; set by a finished countdown and cleared only in
     * handleExpired.
     */
    public static boolean isExpired = false;

    /**
     * Request codes passed to requestPermissions; the answer comes back to
     * onRequestPermissionsResult with the same code: 123 storage, 100 camera, 101 microphone.
     */
    public static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 123;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_CAMERA = 100;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_MIC = 101;
    SharedPreferences sharedPreferences;

    /**
     * Stored by setIBackPressListener; onBackPressed in this class does not call it.
     */
    protected IBackPressListener iBackPressListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The language must be applied before setContentView so the layout inflates with that
        // locale's strings; with no saved value it falls back to "vi".
        sharedPreferences = getSharedPreferences("LANGUAGE",MODE_PRIVATE);
        String language = sharedPreferences.getString("KEY_LANGUAGE", "vi");
        Log.e("AAAA", "onStart: "+ language );
        changeLanguage(language);

        // getLayoutActivityId runs before any view exists, so a subclass may do setup in it;
        // ButterKnife.bind then fills the @BindView fields that createActivityView relies on.
        setContentView(getLayoutActivityId());
        ButterKnife.bind(this);
        createActivityView();
    }

    @Override
    public void onBackPressed() {
        // An expired session turns the back press into a logout; otherwise the press counts as
        // activity and restarts the full 15-minute countdown before leaving.
        if (isExpired) {
            handleExpired();
        } else {
            resetTimeExpired();
            super.onBackPressed();
        }
    }

    public void showToolBarLayout() {
        llToolbar.setVisibility(View.VISIBLE);
    }

    public void hideToolBarLayout() {
        llToolbar.setVisibility(View.GONE);
    }

    @LayoutRes
    protected abstract int getLayoutActivityId();

    protected abstract void createActivityView();

    /**
     * Opens mClass with a right-to-left slide; overridePendingTransition must follow startActivity
     * directly to take effect.
     */
    protected void showActivity(Class mClass) {
        Intent intent = new Intent(this, mClass);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
    }

    /**
     * The bundle travels under the key "extra", not BUNDLE_EXTRA, so the opened screen must read
     * getBundleExtra("extra").
     */
    protected void showActivity(Class mClass, Bundle bundle) {
        Intent intent = new Intent(this, mClass);
        intent.putExtra("extra", bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
    }

    /**
     * Same as showActivity with a bundle, but the result returns to onActivityResult with
     * requestCode.
     */
    protected void showActivityWithResult(Class mClass, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, mClass);
        intent.putExtra("extra", bundle);
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
    }


    /**
     * Replaces whatever fragment sits in viewGroupId; commit runs asynchronously and throws
     * IllegalStateException if called after the activity state is saved.
     */
    protected void replaceFragment(Fragment fragment, int viewGroupId) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(viewGroupId, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Shows a non-cancelable loading dialog and returns it so the caller can close it; if it is
     * still open after 30000 ms it closes itself, so the screen is blocked for 30 s at most.
     */
    protected Dialog showProgressDialogLoading() {
        Dialog progressDialog = new Dialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCancelable(false);
        progressDialog.setContentView(R.layout.dialog_loading);
        progressDialog.show();
        new Handler().postDelayed(() -> {
                    if (progressDialog.isShowing()) {
                        dismissProgressDialog(progressDialog);
                    }
                },
                30000);
        return progressDialog;
    }

    /**
     * Ignores null or already-closed dialogs, so both the caller and the 30-second timeout may
     * call it for the same dialog.
     */
    protected void dismissProgressDialog(Dialog progressDialog) {
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Clearing or adding FLAG_FULLSCREEN shows or hides the status bar; both methods do nothing
     * when there is no window.
     */
    public void showStatusBar() {
        if (getWindow() != null) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void hideStatusBar() {
        if (getWindow() != null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void setIBackPressListener(IBackPressListener iBackPressListener) {
        this.iBackPressListener = iBackPressListener;
    }

    /**
     * Builds a confirmation dialog; the positive button opens the dialer pre-filled with the
     * hot-line number from resources, which needs no call permission, and a missing dialer app is
     * only logged.
     */
    public void showDialogConfirmHotLine() {
        View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_confirm_call_hot_line, null, false);

        new CustomerDialog(this)
                .setContainerView(rootView)
                .addLayoutButtonPanel(R.layout.layout_button_yes_or_no_dialog, getString(R.string.text_dialog_access_call_hotline), getString(R.string.text_dialog_cancel), (dialog, view) -> {
                    // Both buttons dismiss the dialog first; only the positive one then starts the
                    // dial intent.
                    switch (view.getId()) {
                        case R.id.btn_negative:
                            dialog.dismiss();
                            break;
                        case R.id.btn_positive:
                            dialog.dismiss();

                            try {
                                Uri call = Uri.parse("tel:" + getString(R.string.hot_line_number));
                                Intent dialIntent = new Intent("android.intent.action.DIAL");
                                dialIntent.setData(call);
                                startActivity(dialIntent);
                            } catch (ActivityNotFoundException exp) {
                                Log.e(TAG, "ERR", exp);
                            }
                            break;
                    }
                })
                .setDialogRadius(15)
                .setTransparentDialog(true)
                .setDialogWidthSizeWithRate(0.8f)
                .show();
    }

    /**
     * Places the call directly with ACTION_CALL, pinned to a system package when one is found;
     * with no match the package stays unset and Android resolves the intent normally.
     */
    private void call(String phoneNumber) {
        try {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + phoneNumber));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String intentPackageName = getPackageNameActionCall(intent);
            if (!TextUtils.isEmpty(intentPackageName)) {
                intent.setPackage(intentPackageName);
            }
            startActivity(intent);
        } catch (ActivityNotFoundException exp) {
            Log.e(TAG, "ERR", exp);
        }
    }

    /**
     * Returns the package of the first resolving activity whose name contains "com.android", or ""
     * when none does; e.g. a list holding only third-party dialers gives "".
     */
    private String getPackageNameActionCall(Intent intent) {
        PackageManager pm = getApplicationContext().getPackageManager();
        List<ResolveInfo> packageNames = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo packageName : packageNames) {
            String name = packageName.activityInfo.packageName;
            if (name.contains("com.android")) {
                return name;
            }
        }
        return "";
    }

    /**
     * Sets the JVM default locale and rewrites the base context's resource configuration, so
     * strings and layouts loaded afterwards use that language; views already inflated keep their
     * text, which is why onCreate calls it before setContentView.
     */
    public void changeLanguage(String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = this.getBaseContext().getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        this.createConfigurationContext(configuration);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Returns true only if the permission is already granted. Otherwise it either shows an
     * explanation dialog, whose OK button requests it, or starts a request with code 123, and
     * returns false in both cases.
     */
    protected boolean checkPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                alertBuilder.setCancelable(true);
                alertBuilder.setTitle("Permission necessary");
                alertBuilder.setMessage("Write Storage permission is necessary to Download Images and Videos!!!");
                alertBuilder.setPositiveButton(android.R.string.ok, (dialog, which) -> ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_STORAGE));
                AlertDialog alert = alertBuilder.create();
                alert.show();
            } else {
                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_STORAGE);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Camera counterpart of checkPermission with request code 100: true only when already granted;
     * otherwise a request starts, directly or from the explanation dialog, and the answer arrives
     * later.
     */
    protected boolean checkPermissionCamera() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                alertBuilder.setCancelable(true);
                alertBuilder.setTitle("Permission necessary");
                alertBuilder.setMessage("Write Storage permission is necessary to Download Images and Videos!!!");
                alertBuilder.setPositiveButton(android.R.string.ok, (dialog, which) -> ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_WRITE_CAMERA));
                AlertDialog alert = alertBuilder.create();
                alert.show();
            } else {
                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_WRITE_CAMERA);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Microphone counterpart with request code 101, following the same flow as checkPermission.
     */
    protected boolean checkPermissionMic() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                alertBuilder.setCancelable(true);
                alertBuilder.setTitle("Permission necessary");
                alertBuilder.setMessage("Write Storage permission is necessary to Download Images and Videos!!!");
                alertBuilder.setPositiveButton(android.R.string.ok, (dialog, which) -> ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.RECORD_AUDIO}, MY_PERMISSIONS_REQUEST_WRITE_MIC));
                AlertDialog alert = alertBuilder.create();
                alert.show();
            } else {
                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.RECORD_AUDIO}, MY_PERMISSIONS_REQUEST_WRITE_MIC);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Cancels every notification this app has posted and sets the launcher badge count to 0.
     */
    public void clearNotification() {
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        ShortcutBadger.applyCount(this, 0);
    }

    /**
     * Cancels any running countdown and starts a fresh 15-minute one; because the timer is static,
     * a call from any screen restarts it for all. Once it finishes, isExpired stays true until
     * handleExpired.
     */
    public void startTimeExpired() {
        if (mCountDownTimer == null) {
            mCountDownTimer = new CountDownTimer(TIME_EXPIRED, TIME_INTERVAL) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Log.e("TIME 111 -------- ", "onTick: " + millisUntilFinished / 1000);
                }

                @Override
                public void onFinish() {
                    isExpired = true;
                }
            }.start();
        } else {
            mCountDownTimer.cancel();
            mCountDownTimer = new CountDownTimer(TIME_EXPIRED, TIME_INTERVAL) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Log.e("TIME --2222------ ", "onTick: " + millisUntilFinished / 1000);
                }

                @Override
                public void onFinish() {
                    isExpired = true;
                }
            }.start();
        }
    }

    /**
     * Same effect as startTimeExpired, cancel then a new full countdown; onBackPressed calls it on
     * every back press made before expiry.
     */
    public void resetTimeExpired() {
        if (mCountDownTimer == null) {
            mCountDownTimer = new CountDownTimer(TIME_EXPIRED, TIME_INTERVAL) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Log.e("TIME ----3333---- ", "onTick: " + millisUntilFinished / 1000);
                }

                @Override
                public void onFinish() {
                    isExpired = true;
                }
            }.start();
        } else {
            mCountDownTimer.cancel();
            mCountDownTimer = new CountDownTimer(TIME_EXPIRED, TIME_INTERVAL) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Log.e("TIME ---44444----- ", "onTick: " + millisUntilFinished / 1000);
                }

                @Override
                public void onFinish() {
                    isExpired = true;
                }
            }.start();
        }
    }

    @Override
    protected void onDestroy() {
        // The shared countdown runs on while screens close; a screen closing after a logout
        // (SharePrefUtils.clearAll clears the login flag) stops it.
        if (mCountDownTimer != null && !SharePrefUtils.isIsLogin()) mCountDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Logs the user out: shows an error toast and opens LoginActivity. It then clears the saved
     * preferences, the permission cache and the camera caches. Finally it finishes the activity
     * Utils.scanForActivity returns and clears isExpired so the next back press works normally;
     * the countdown is not restarted here.
     */
    public void handleExpired() {
        Toast toast = Toasty.error(this, getString(R.string.label_token_is_valid), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        showActivity(LoginActivity.class);
        SharePrefUtils.clearAll();
        PermissionUtils.getInstance().clear();
        CacheListCamera.getInstance().clearListCamera();
        CacheListCamera.getInstance().clearSiteName();
        Utils.scanForActivity(this).finish();
        isExpired = false;
    }

    /**
     * Callback type held by setIBackPressListener.
     */
    public interface IBackPressListener {
        void onBackPress();
    }
}
