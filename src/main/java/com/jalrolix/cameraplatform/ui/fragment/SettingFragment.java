/*
 * Builds the settings screen: it shows the saved language, the stored username and the app
 * version, and sends row taps to the password, language and about screens or into the logout flow.
 * Every tap first checks the static expiry flag on BaseActivity; while it is set, the host
 * activity handles expiry and no row action runs. Logout runs in order: a connectivity check, a
 * confirmation dialog, then a request on an IO thread whose result comes back on the main thread.
 * A response code of 200 clears stored preferences, permissions and camera caches and opens the
 * login screen. The request's subscription is held in compositeDisposable and cleared in
 * onDestroy, and the portrait lock set in createView is released in onStop.
 */
package com.jalrolix.cameraplatform.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.jalrolix.cameraplatform.R;
import com.jalrolix.cameraplatform.api.ApiClient;
import com.jalrolix.cameraplatform.api.RequestParam;
import com.jalrolix.cameraplatform.model.CacheStateScreen;
import com.jalrolix.cameraplatform.model.response.camera.CacheListCamera;
import com.jalrolix.cameraplatform.ui.activity.AboutAppActivity;
import com.jalrolix.cameraplatform.ui.activity.BaseActivity;
import com.jalrolix.cameraplatform.ui.activity.ChangeLanguageActivity;
import com.jalrolix.cameraplatform.ui.activity.ChangePasswordActivity;
import com.jalrolix.cameraplatform.ui.activity.LoginActivity;
import com.jalrolix.cameraplatform.ui.custom.CustomerDialog;
import com.jalrolix.cameraplatform.util.PermissionUtils;
import com.jalrolix.cameraplatform.util.SharePrefUtils;
import com.jalrolix.cameraplatform.util.Utils;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class SettingFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.ll_user)
    LinearLayout llUser;
    @BindView(R.id.ll_change_password)
    LinearLayout llChangePassword;
    @BindView(R.id.ll_change_language)
    LinearLayout llChangeLanguage;
    @BindView(R.id.ll_contact)
    LinearLayout llContact;
    @BindView(R.id.ll_logout)
    LinearLayout llLogout;
    @BindView(R.id.tv_username)
    TextView tvUserName;
    @BindView(R.id.tv_language)
    TextView tv_language;
    @BindView(R.id.tv_version)
    TextView tv_version;
    private static final String TAG = SettingFragment.class.getName();


    /**
     * Separate "LANGUAGE" preference file, read for KEY_LANGUAGE both when the view is built and
     * when the logout dialog is shown; other values come from SharePrefUtils.
     */
    private SharedPreferences preferences;
    /**
     * Created on the first logout attempt and reused afterwards; it is set back to null only in
     * onDestroy.
     */
    private Dialog progressDialog;
    /**
     * Replaced each time the confirmation dialog opens; the close icon and a successful logout
     * response both dismiss it.
     */
    CustomerDialog customerDialog;
    /**
     * Holds the logout request's subscription so onDestroy can cancel it.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Returns a fresh instance on every call, with no arguments bundle.
     */
    public static SettingFragment getInstance() {
        return new SettingFragment();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void createView(View view) {
        preferences = mActivity.getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE);
        // Portrait is locked only while this screen is in front; onStop switches back to sensor
        // orientation.
        requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        llUser.setOnClickListener(this);
        llChangeLanguage.setOnClickListener(this);
        llChangePassword.setOnClickListener(this);
        llContact.setOnClickListener(this);
        llLogout.setOnClickListener(this);
        // With no stored key, the default is the code_language_vi string; only an exact "vi" shows
        // the Vietnamese label, so a stored "en" or any other value shows English.
        if (preferences.getString("KEY_LANGUAGE", getString(R.string.code_language_vi)).equals("vi")) {
            tv_language.setText(getString(R.string.text_language_vietnam));
        } else {
            tv_language.setText(getString(R.string.text_language_english));
        }
        Log.d("VMSlaue", preferences.getString("KEY_LANGUAGE", ""));
        // Read from SharePrefUtils, not from the LANGUAGE file above; an empty name is shown when
        // nothing is stored.
        tvUserName.setText(SharePrefUtils.getString("KEY_USER_NAME", ""));
        // When the screen-state cache says so, the change-password screen opens as soon as this
        // view is built.
        if (CacheStateScreen.getInstance().isSave()) {
            showActivity(ChangePasswordActivity.class);
        }
        // The label becomes "VMS ", the version text resource, a space and versionName; if the
        // package lookup fails, the label keeps its layout text and the error is only printed.
        try {
            PackageManager manager = getContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    getContext().getPackageName(), 0);
            String version = info.versionName;
            Log.d("version", version + "");
            tv_version.setText("VMS " + getString(R.string.text_version_app) + " " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // The flag is static and shared, so an expiry seen by any activity blocks every action
        // here.
        if (BaseActivity.isExpired) {
            mActivity.handleExpired();
        } else {
            // Any tap made before expiry restarts the expiry timer, including taps on rows that
            // open nothing.
            mActivity.resetTimeExpired();
            switch (v.getId()) {
                case R.id.ll_user:
                    break;
                case R.id.ll_change_password:
                    showActivity(ChangePasswordActivity.class);
                    break;
                case R.id.ll_change_language:
                    showActivity(ChangeLanguageActivity.class);
                    break;
                case R.id.ll_contact:
                    showActivity(AboutAppActivity.class);
                    break;
                case R.id.ll_logout:
                    // Offline taps stop here with a toast and no dialog; logout() checks again
                    // because the dialog can stay open while connectivity changes.
                    if (!Utils.checkInternetConnection(mActivity)) {
                        dismissProgressDialog(progressDialog);
                        Toast toast = Toasty.error(
                                mActivity,
                                getString(R.string.label_not_connect_internet),
                                Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return;
                    }
                    showDialogConfirmLogout();
                    break;
            }
        }
    }

    private void showDialogConfirmLogout() {
        // The stored language is applied again before inflating so the dialog's strings use that
        // locale.
        mActivity.changeLanguage(preferences.getString("KEY_LANGUAGE", getString(R.string.code_language_vi)));
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_confirm_logout_new, null, false);
        ImageButton btnClose = view.findViewById(R.id.icon_close);
        // The positive button starts logout and the negative button only dismisses. Outside
        // touches and back presses cannot close the dialog, so it stays open while the request
        // runs and is closed on success.
        customerDialog = new CustomerDialog(getContext())
                .setContainerView(view)
                .addLayoutButtonPanel(R.layout.layout_button_yes_or_no_dialog, getString(R.string.nav_logout), getString(R.string.nav_change_close_password),
                        (dialog, v) -> {
                            switch (v.getId()) {
                                case R.id.btn_negative:
                                    dialog.dismiss();
                                    break;
                                case R.id.btn_positive:
                                    logout();
                                    break;

                            }

                        }).setDialogRadius(27)
                .setTransparentDialog(true)
                .setDialogWidthSizeWithRate(0.9f)
                .setCanCancelOutside(false)
                .setIsCancelable(false)
                .show();
        btnClose.setOnClickListener(v -> customerDialog.dismiss());
    }

    /**
     * Checks connectivity, shows the shared progress dialog (creating it the first time), then
     * sends the logout request built from the stored token and push token.
     */
    private void logout() {
        if (!Utils.checkInternetConnection(getContext())) {
            Toast toast = Toasty.error(getContext(), getString(R.string.label_not_connect_internet),
                    Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        } else {
            if (progressDialog == null) {
                progressDialog = showProgressDialogLoading();
            } else {
                progressDialog.show();
            }
        }
        try {
            Map params = RequestParam.logoutParam();
            // An empty stored domain falls back to the built-in default. The domain and the API
            // path are joined with no separator, so the slash between them must come from the
            // domain value.
            String domain = SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "").equals("") ? "https://camera-portal.example" : SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "");
            String token = SharePrefUtils.getString("KEY_TOKEN", "");
            String tokenFCM = SharePrefUtils.getString("KEY_TOKEN_FIREBASE", "");
            // Only an exact "3" picks the api/user/ path; any other value, including empty, picks
            // vbcs/functions/user/.
            String version = SharePrefUtils.getString("KEY_REMEMBER_API_VERSION", "").equals("3") ? "api/user/" : "vbcs/functions/user/";
            // The request runs on an IO thread and is observed on the main thread, so the toasts
            // and activity starts in the callbacks run on the UI thread.
            ApiClient.getApiService(getActivity(), domain + version)
                    .logout(params, token, tokenFCM)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<JsonObject>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Added so that onDestroy can cancel a request still in flight.
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onNext(JsonObject data) {
                            // The progress dialog is dismissed before any check, so every response
                            // clears it; a null body ends without a message.
                            dismissProgressDialog(progressDialog);
                            if (data == null) return;
                            // A rejected token sends the user to login and finishes the host
                            // activity, but stored data is not cleared on this path.
                            if (Utils.checkTokenInvalid(data)) {
                                Toast toast = Toasty.error(mActivity,
                                        getString(R.string.label_token_is_valid),
                                        Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                showActivity(LoginActivity.class);
                                Utils.scanForActivity(getActivity()).finish();
                                return;
                            }
                            try {
                                // A missing or non-numeric "code" field throws here and ends in
                                // the catch below with the logout-error toast.
                                int code = data.get("code").getAsInt();
                                // On success: dismiss the confirmation dialog, clear
                                // notifications, reset the expiry flag, start login, clear
                                // preferences, permissions, the camera list and the site name,
                                // then finish the host activity.
                                if (code == 200) {
                                    if (customerDialog.isShow()) {
                                        customerDialog.dismiss();
                                    }
                                    mActivity.clearNotification();
                                    BaseActivity.isExpired = false;
                                    showActivity(LoginActivity.class);
                                    SharePrefUtils.clearAll();
                                    PermissionUtils.getInstance().clear();
                                    CacheListCamera.getInstance().clearListCamera();
                                    CacheListCamera.getInstance().clearSiteName();
                                    // The activity found by scanForActivity is null-checked before
                                    // finish is called.
                                    if (Utils.scanForActivity(getActivity()) != null) {
                                        Utils.scanForActivity(getActivity()).finish();
                                    }
                                    Toast toast = Toasty.success(getActivity(), getString(R.string.label_logout_success), Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                } else {
                                    Toast toast = Toasty.error(getActivity(), getString(R.string.label_logout_err), Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                    Log.d("lỗi", "đéo oke?");
                                }
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage(), e);
                                e.printStackTrace();
                                Log.d("lỗi", e.getMessage());
                                Toast toast = Toasty.error(getActivity(), getString(R.string.label_logout_err), Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, e.getMessage(), e);
                            Toast toast = Toasty.error(getActivity(), getString(R.string.label_logout_err), Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            e.printStackTrace();
                            dismissProgressDialog(progressDialog);
                        }

                        @Override
                        public void onComplete() {
                            // On the normal path this runs after onNext, so the progress dialog is
                            // dismissed a second time.
                            dismissProgressDialog(progressDialog);
                        }
                    });
        } catch (Exception e) {
            dismissProgressDialog(progressDialog);
            Log.e(TAG, e.getMessage(), e);
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPress() {

    }

    @Override
    public void onDestroy() {
        // clear() cancels a logout still in flight so its callbacks do not run after the fragment
        // is gone, and the container can still be used.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        // Set to null after dismissing so the next fragment lifecycle creates a new dialog.
        if (progressDialog != null) {
            dismissProgressDialog(progressDialog);
            progressDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases the portrait lock set in createView.
        requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }
}
