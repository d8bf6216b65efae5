/*
 * Drives the sign-in screen. It validates the username and password, and after repeated failures a
 * server-issued captcha, then posts the credentials to a server chosen from a fetched domain list.
 * On success it stores session data in preferences and opens MainActivity, first running an OTP
 * dialog when two-factor is on for the account. On creation it restores remembered credentials,
 * fetches the domain list, builds a user-agent string, reads a region name from the last location
 * and fetches a push-messaging token, and all of these feed the login request. The saved domain
 * decides the base URL and API path of every request, and the object id and token from the login
 * reply must be stored before the OTP request that reads them. All network calls share one
 * progress dialog and one CompositeDisposable, which onDestroy clears.
 */
package com.jalrolix.cameraplatform.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;

import com.github.florent37.viewanimator.ViewAnimator;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalrolix.cameraplatform.R;
import com.jalrolix.cameraplatform.api.ApiClient;
import com.jalrolix.cameraplatform.api.RequestParam;
import com.jalrolix.cameraplatform.model.domain.DataDomain;
import com.jalrolix.cameraplatform.model.domain.Domain;
import com.jalrolix.cameraplatform.model.response.camera.CacheListCamera;
import com.jalrolix.cameraplatform.model.response.login.Feature;
import com.jalrolix.cameraplatform.model.response.login.GenerateOtp;
import com.jalrolix.cameraplatform.model.response.login.LoginDataNew;
import com.jalrolix.cameraplatform.model.response.login.LoginError;
import com.jalrolix.cameraplatform.model.response.login.VerificationOTP;
import com.jalrolix.cameraplatform.ui.adapter.DomainAdapter;
import com.jalrolix.cameraplatform.ui.domain.CustomerDiaLogDomain;
import com.jalrolix.cameraplatform.util.KeyboardHeightProvider;
import com.jalrolix.cameraplatform.util.PermissionUtils;
import com.jalrolix.cameraplatform.util.SharePrefUtils;
import com.jalrolix.cameraplatform.util.Utils;
import com.jalrolix.cameraplatform.util.transformation.TransformationMethodPass;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hosts the whole login flow and also acts as its own keyboard-height, focus-change and click
 * listener, so onClick and onFocusChange each switch on the view id to tell the widgets apart.
 * State shared across calls lives in fields: the domain list, the pending domain choice, the
 * captcha flag and the object id from the last successful login.
 */
public class LoginActivity extends BaseActivity implements KeyboardHeightProvider.KeyboardHeightListener, View.OnFocusChangeListener, View.OnClickListener {
    private static final String TAG = LoginActivity.class.getName();
    @BindView(R.id.edt_username)
    EditText edtUsername;
    @BindView(R.id.edt_pass)
    EditText edtPassword;
    @BindView(R.id.fr_footer)
    FrameLayout frFooter;
    @BindView(R.id.tv_warning_username)
    TextView tvWarningUserName;
    @BindView(R.id.tv_warning_captcha)
    TextView tvWarningUserCaptcha;
    @BindView(R.id.tv_warning_pass)
    TextView tvWarningPass;
    @BindView(R.id.tv_warning_passVl)
    TextView tvWarningPassVL;
    @BindView(R.id.tv_warning_usernameVL)
    TextView tvWarningUserNameVL;
    @BindView(R.id.ct_login)
    LinearLayout llLogin;
    @BindView(R.id.btn_login)
    LinearLayout btnLogin;
    @BindView(R.id.checkbox_remember)
    CheckBox cbRememberLogin;
    @BindView(R.id.ll_password)
    LinearLayout llPassword;
    @BindView(R.id.ll_username)
    LinearLayout llUserName;
    @BindView(R.id.ll_captcha)
    LinearLayout llCaptcha;
    @BindView(R.id.ll_input_captcha)
    LinearLayout llInputCaptcha;
    @BindView(R.id.edt_captcha)
    EditText edtCaptcha;
    @BindView(R.id.img_captcha)
    ImageView imgCaptcha;
    @BindView(R.id.img_re_captcha)
    ImageView imgReCaptcha;
    @BindView(R.id.img_show_pass)
    ImageView imgShowPass;
    @BindView(R.id.img_delete_pass)
    ImageView imgDeletePass;
    @BindView(R.id.img_delete_user_name)
    ImageView imgDeleteUserName;
    @BindView(R.id.img_delete_captcha)
    ImageView imgDeleteCaptcha;
    @BindView(R.id.tv_hot_line)
    TextView tvHotLine;
    @BindView(R.id.ll_remember_login)
    LinearLayout llRememberLogin;
    @BindView(R.id.ll_main_login)
    LinearLayout llPanelMainLogin;
    @BindView(R.id.img_setting)
    ImageView img_icSetting;
    @BindView(R.id.tv_lock_15m)
    TextView tvLocked;
    @BindView(R.id.tv_err)
    TextView tvErr;
    /**
     * Collects every Rx subscription made by the login, captcha and OTP requests so that onDestroy
     * can dispose them together, and no callback touches views after the screen is gone.
     */
    public CompositeDisposable compositeDisposable = new CompositeDisposable();
    private KeyboardHeightProvider keyboardHeightProvider;
    private boolean isValidate_ = false;
    /**
     * Last captcha image string received from the re-captcha request; it is passed straight to
     * setImageCaptcha.
     */
    private String captcha;
    private SharedPreferences sharedPreferences, domainPreferences;
    private Dialog progressDialog;
    /**
     * Set from the login reply only when its code is 200, and read later by requestOtp to build
     * the OTP generation request, so it must be assigned before diaLogInputOtp runs.
     */
    private String objectId;
    private Dialog mDiaLogDomainShow;
    /**
     * Domain entries, rebuilt on every successful domain-list fetch. It stays null until the first
     * fetch returns, which is why the domain dialog can land in its NullPointerException branch.
     */
    private ArrayList<DataDomain> arrayList;
    private List DOMAINNAME;
    private DomainAdapter mDomainAdapter;
    /**
     * Pending domain selection. It is filled from the saved preferences, or from the first list
     * entry, when the dialog opens, changed by picks in the picker, and written to preferences
     * only when the confirm button is pressed.
     */
    private String mNameDomain, mApiVersion, idDomain, mUrlDomain;
    /**
     * True while the server requires a captcha. checkLogin insists on captcha input only while
     * this is set and the captcha input row is visible.
     */
    private boolean isCaptcha;
    FusedLocationProviderClient fusedLocationProviderClient;
    /**
     * Device details sent with the login request: a fixed app label, a tab-separated user agent
     * built in mInfoDevice, and a "region, country" string from getLocation that stays null when
     * no location is found.
     */
    private String userAgent, nameApp, addressName;
    /**
     * Filled asynchronously by getTokenFireBase and sent with the login and re-captcha calls, so a
     * login started before that task finishes sends null.
     */
    private String mFireBaseToken;
    /**
     * Kept as one instance because the show/hide toggle in onClick detects the masked state by
     * comparing the current transformation with this exact object by reference.
     */
    TransformationMethodPass transformationMethodPass;
    /**
     * Notification text passed in the "extra" bundle. When it is present, a successful login
     * forwards that bundle to MainActivity instead of opening it plain.
     */
    private String message;

    @Override
    protected int getLayoutActivityId() {
        return R.layout.activity_login_new;
    }

    /**
     * Called by the base class to set up the screen: it opens the two preference files, restores
     * remembered credentials, wires every listener and starts the background lookups.
     */
    @Override
    protected void createActivityView() {
        // ACC_LOGIN holds the remember-me flag and the remembered username and password. DOMAIN
        // holds the chosen server's URL, name, id and API version, which every request reads to
        // build its base URL.
        sharedPreferences = getSharedPreferences("ACC_LOGIN", MODE_PRIVATE);
        domainPreferences = getSharedPreferences("DOMAIN", MODE_PRIVATE);
        llToolbar.setVisibility(View.GONE);
        llCaptcha.setVisibility(View.GONE);
        // Runs before the text watchers and the checkbox listener are attached, so restoring the
        // saved fields and checkbox state neither fires the watchers nor saves the account again.
        fillDataLogin();
        edtUsername.addTextChangedListener(textWatcherUsername);
        edtPassword.addTextChangedListener(textWatcherPass);
        edtCaptcha.addTextChangedListener(textWatcherCaptcha);
        btnLogin.setOnClickListener(this);
        imgShowPass.setOnClickListener(this);
        edtUsername.setOnFocusChangeListener(this);
        edtPassword.setOnFocusChangeListener(this);
        edtCaptcha.setOnFocusChangeListener(this);
        img_icSetting.setOnClickListener(this);
        edtPassword.setOnEditorActionListener(onEditorActionListener);
        imgDeletePass.setOnClickListener(this);
        imgDeleteUserName.setOnClickListener(this);
        imgDeleteCaptcha.setOnClickListener(this);
        tvHotLine.setOnClickListener(this);
        imgReCaptcha.setOnClickListener(this);
        // Ticking the box records the flag and saves the current fields at once. Unticking wipes
        // the whole ACC_LOGIN file, which removes the saved username and password along with the
        // flag.
        cbRememberLogin.setOnCheckedChangeListener((button, b) -> {
            if (b) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("KEY_REMEMBER_ACC", true);
                editor.apply();
                saveAccount();
            } else {
                sharedPreferences.edit().clear().apply();
            }
        });
        llPanelMainLogin.setOnClickListener(onClickListener);
        // Done on the captcha keyboard submits the form just as the login button does.
        // setImageCaptcha replaces this listener with onEditorActionListener once a captcha image
        // is shown.
        edtCaptcha.setOnEditorActionListener((textView, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_DONE) {
                checkLogin();
                return true;
            }
            return false;
        });
        keyboardHeightProvider = new KeyboardHeightProvider(this, getWindowManager(), llPanelMainLogin, this);
        // Deferred with post so the keyboard height provider starts only after the panel has been
        // attached and laid out.
        llPanelMainLogin.post(() -> keyboardHeightProvider.start());
        // Starts the three background lookups (domain list, device info with location, and push
        // token). When the activity was opened with an "extra" bundle that carries a notification
        // message, it also shows the progress dialog at once. The early return on a missing bundle
        // ends only this block.
        runOnUiThread(() -> {
            changeFocusInputBackground(llUserName);
            llPassword.setBackgroundResource(R.drawable.background_input_transparent_color);
            mCallDataDomain();
            mInfoDevice();
            getTokenFireBase();
            if (getIntent() != null) {
                Bundle bundle = getIntent().getBundleExtra("extra");
                if (bundle == null) {
                    return;
                }
                message = bundle.getString("MESSAGE_NOTY");
                if (message != null) {

                    // The progress dialog is created once and reused. Most network paths follow
                    // this same create-or-show pattern and rely on dismissProgressDialog to hide
                    // it again.
                    if (progressDialog == null) {
                        progressDialog = showProgressDialogLoading();
                    } else {

                        progressDialog.show();
                    }
                }
            }
        });
        // Password text starts masked by the custom transformation. onClick swaps it with
        // HideReturnsTransformationMethod to reveal the text.
        transformationMethodPass = new TransformationMethodPass();
        edtPassword.setTransformationMethod(transformationMethodPass);
    }

    /**
     * Asks the messaging library for this device's registration token and stores it both in
     * mFireBaseToken and under KEY_TOKEN_FIREBASE. The result arrives later on the completion
     * listener, not during this call.
     */
    private void getTokenFireBase() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        // On failure a fixed fallback value is stored instead, so once this
                        // listener has run, later requests always carry some token.
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                            mFireBaseToken = "FCM_FALLBACK_TOKEN_PLACEHOLDER";
                            SharePrefUtils.putString("KEY_TOKEN_FIREBASE", mFireBaseToken);
                            return;
                        }

                        mFireBaseToken = task.getResult();
                        SharePrefUtils.putString("KEY_TOKEN_FIREBASE", mFireBaseToken);
                    }
                });
    }

    /**
     * Restores the remember-me checkbox and, when the flag is set, the saved username and
     * password; otherwise it blanks both fields. Any error is only logged, so the screen still
     * opens.
     */
    private void fillDataLogin() {
        if (sharedPreferences == null) return;
        try {
            boolean checked = sharedPreferences.getBoolean("KEY_REMEMBER_ACC", false);
            Log.e("AAAAA", "fillDataLogin: " + sharedPreferences.getString("KEY_REMEMBER_UN", ""));
            if (checked) {
                cbRememberLogin.setChecked(true);
                edtUsername.setText(sharedPreferences.getString("KEY_REMEMBER_UN", ""));
                edtPassword.setText(sharedPreferences.getString("KEY_REMEMBER_PW", ""));

            } else {
                cbRememberLogin.setChecked(false);
                edtUsername.setText("");
                edtPassword.setText("");
            }
        } catch (Exception e) {
            Log.e(TAG, "Err", e);
        }

    }

    /**
     * on screen click
     *
     * @param view button clicked
     */
    @Override
    public void onClick(View view) {
        // Dispatches every click registered in createActivityView by view id; ids without a case
        // are ignored.
        switch (view.getId()) {
            case R.id.btn_login:
                checkLogin();
                break;
            case R.id.img_delete_captcha:
                edtCaptcha.setText("");
                break;
            case R.id.img_re_captcha:
                edtCaptcha.setText("");
                reCaptcha();
                break;
            case R.id.img_show_pass:
                // Comparing by reference with the stored instance tells whether the password is
                // currently masked. Each branch swaps the transformation and the eye icon together
                // so the two never disagree.
                if (edtPassword.getTransformationMethod() == transformationMethodPass) {
                    edtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    imgShowPass.setImageResource(R.drawable.ic_hide_pass);
                    // Puts the cursor back at the end of the text after the transformation
                    // changes.
                    edtPassword.setSelection(edtPassword.getText().length());
                } else {
                    edtPassword.setTransformationMethod(transformationMethodPass);
                    imgShowPass.setImageResource(R.drawable.ic_show_pass);
                    edtPassword.setSelection(edtPassword.getText().length());
                }
                break;
            case R.id.img_delete_pass:
                edtPassword.setText("");
                tvWarningPassVL.setVisibility(View.GONE);
                break;
            case R.id.img_delete_user_name:
                edtUsername.setText("");
                tvWarningUserNameVL.setVisibility(View.GONE);
                break;
            case R.id.img_setting:
                mShowDiaLogDomain();
                break;
            case R.id.tv_hot_line:
                showDialogConfirmHotLine();
                break;
            default:
                break;

        }
    }

    /**
     * event focus view
     *
     * @param view        view focused
     * @param hasFocusEdt focus or not
     */
    @Override
    public void onFocusChange(View view, boolean hasFocusEdt) {
        // Every focus change first returns all three input frames to the plain background, except
        // frames showing a warning, and then highlights the field this event is about, so only one
        // frame is highlighted at a time.
        resetFocusInputBackground();
        switch (view.getId()) {
            case R.id.edt_username:
                if (tvWarningUserName.getVisibility() == View.GONE) {
                    changeFocusInputBackground(llUserName);
                }
                // The clear icon appears only while the field has focus and already holds text,
                // and losing focus always hides it. Typing into an empty focused field shows it
                // later through the text watcher.
                if (hasFocusEdt && edtUsername.isCursorVisible()) {
                    if (!TextUtils.isEmpty(edtUsername.getText())) {
                        imgDeleteUserName.setVisibility(View.VISIBLE);
                    }
                } else {
                    imgDeleteUserName.setVisibility(View.GONE);
                }
                break;
            case R.id.edt_pass:
                if (tvWarningPass.getVisibility() == View.GONE) {
                    changeFocusInputBackground(llPassword);
                }
                if (hasFocusEdt && edtUsername.isCursorVisible()) {
                    if (!TextUtils.isEmpty(edtPassword.getText())) {
                        imgDeletePass.setVisibility(View.VISIBLE);
                    }
                } else {
                    imgDeletePass.setVisibility(View.GONE);
                }
                break;
            case R.id.edt_captcha:
                if (tvWarningUserCaptcha.getVisibility() == View.GONE) {
                    changeFocusInputBackground(llInputCaptcha);
                }
                // The captcha clear icon follows the same rule: hidden on blur, and shown on focus
                // only when text is present.
                if (!hasFocusEdt) {
                    imgDeleteCaptcha.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(edtCaptcha.getText())) {
                        imgDeleteCaptcha.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    /**
     * input username password captcha textWatcher
     */
    TextWatcher textWatcherCaptcha = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Entering any captcha character hides the captcha warning and highlights its frame
            // again, which undoes the error styling set by checkLogin. Clearing the text only
            // hides the clear icon.
            if (TextUtils.isEmpty(charSequence)) {
                imgDeleteCaptcha.setVisibility(View.GONE);
            } else {
                imgDeleteCaptcha.setVisibility(View.VISIBLE);
                tvWarningUserCaptcha.setVisibility(View.GONE);
                changeFocusInputBackground(llInputCaptcha);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
    /**
     * Typing into the username hides both the empty-field and validation warnings and keeps the
     * frame highlighted. The clear icon follows focus, so it never shows on an unfocused field.
     * The before and after hooks only log the text.
     */
    TextWatcher textWatcherUsername = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            Log.e(TAG, "beforeTextChanged: " + charSequence);
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            Log.e(TAG, "onTextChanged: " + charSequence);
            if (TextUtils.isEmpty(charSequence)) {
                imgDeleteUserName.setVisibility(View.GONE);
            } else {
                imgDeleteUserName.setVisibility(edtUsername.hasFocus() ? View.VISIBLE : View.GONE);
                tvWarningUserName.setVisibility(View.GONE);

                tvWarningUserNameVL.setVisibility(View.GONE);
                changeFocusInputBackground(llUserName);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

            Log.e(TAG, "afterTextChanged: " + editable);
        }
    };
    /**
     * Same behaviour as the username watcher: both password warnings are hidden as soon as text is
     * present. The frame background is left for onFocusChange to handle.
     */
    TextWatcher textWatcherPass = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (TextUtils.isEmpty(charSequence)) {
                imgDeletePass.setVisibility(View.GONE);
            } else {
                imgDeletePass.setVisibility(edtPassword.hasFocus() ? View.VISIBLE : View.GONE);
                tvWarningPass.setVisibility(View.GONE);
                tvWarningPassVL.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }

    };

    /**
     * A frame whose warning label is visible keeps its error background, and only frames without
     * an active warning return to the transparent style. checkLogin and onFocusChange both rely on
     * this to keep error styling in place.
     */
    private void resetFocusInputBackground() {
        if (tvWarningUserName.getVisibility() == View.GONE)
            llUserName.setBackgroundResource(R.drawable.background_input_transparent_color);
        if (tvWarningPass.getVisibility() == View.GONE)
            llPassword.setBackgroundResource(R.drawable.background_input_transparent_color);
        if (tvWarningUserCaptcha.getVisibility() == View.GONE)
            llInputCaptcha.setBackgroundResource(R.drawable.background_input_transparent_color);

    }

    /**
     * Applies the focus background to the given input frame. Callers check the matching warning
     * label first, so an error frame is not overwritten.
     */
    private void changeFocusInputBackground(LinearLayout layout) {
        Log.d("changeFocusBackground", "changeFocusInputBackground");
        layout.setBackgroundResource(R.drawable.background_input_transparent_focus);
    }

    //--------------------------- Check login --------------------------------------------------------------------------
    private void checkLogin() {
        // Validates the captcha, password and username in that order; each failing field gets the
        // error background and a warning and requests focus. Because the username is checked last,
        // its requestFocus wins: with both username and password empty, focus ends on the
        // username.
        tvLocked.setVisibility(View.GONE);
        boolean isClickLogin = true;
        resetFocusInputBackground();
        // The captcha is required only when the server demanded it (isCaptcha) and its input row
        // is on screen; otherwise any old captcha warning is hidden.
        if (isCaptcha) {
            if (llInputCaptcha.getVisibility() == View.VISIBLE) {
                if (edtCaptcha.getText().toString().isEmpty()) {
                    llInputCaptcha.setBackgroundResource(R.drawable.background_input_transparent_error);
                    tvWarningUserCaptcha.setVisibility(View.VISIBLE);
                    tvWarningUserCaptcha.setText(getString(R.string.label_warning_input));
                    edtCaptcha.requestFocus();
                    isClickLogin = false;
                }
            } else {
                tvWarningUserCaptcha.setVisibility(View.GONE);
            }

        }
        // A whitespace-only password counts as empty. A non-empty password then goes through
        // isValidatePass and gets a different warning text when it fails the strength rule.
        if (edtPassword.getText().toString().trim().isEmpty()) {
            tvWarningPass.setVisibility(View.VISIBLE);
            tvWarningPass.setText(getResources().getString(R.string.label_warning_input_pass));
            llPassword.setBackgroundResource(R.drawable.background_input_transparent_error);
            edtPassword.requestFocus();
            isClickLogin = false;
        } else {
            if (isValidatePass()) {

                tvWarningPass.setVisibility(View.GONE);
            } else {
                tvWarningPass.setVisibility(View.VISIBLE);
                tvWarningPass.setText(getResources().getString(R.string.label_warning_input_pass_validate));
                llPassword.setBackgroundResource(R.drawable.background_input_transparent_error);
                edtPassword.requestFocus();
                isClickLogin = false;
            }

        }

        // No warning text is set here, so the username warning shows whatever text its layout
        // holds.
        if (edtUsername.getText().toString().trim().isEmpty()) {
            llUserName.setBackgroundResource(R.drawable.background_input_transparent_error);
            tvWarningUserName.setVisibility(View.VISIBLE);
            edtUsername.requestFocus();
            isClickLogin = false;
        } else {
            tvWarningUserName.setVisibility(View.GONE);
        }

        // The request is sent only when every check passed. requestLogin repeats both the
        // connectivity check and the progress-dialog step itself.
        if (isClickLogin) {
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
                edtUsername.setSelection(edtUsername.getText().length());
                requestLogin(edtUsername.getText().toString(), edtPassword.getText().toString());
            }
        }
    }

    /**
     * Requires at least eight characters, checked by length before the regular expression runs.
     */
    private boolean isValidatePass() {
        if (edtPassword.length() < 8) {
            return false;
        }
        // The lookaheads require at least 8 characters, an uppercase letter, a lowercase letter,
        // and a digit or a non-word character, and the first character may not be a literal dot or
        // a newline. For example "Passw0rd" passes, "password1" fails for lack of an uppercase
        // letter, and ".Passw0rd" fails on its leading dot.
        String regexStr = "(?=^.{8,}$)((?=.*\\d)|(?=.*\\W+))(?![.\\n])(?=.*[A-Z])(?=.*[a-z]).*$";
        Pattern pattern = Pattern.compile(regexStr);
        Matcher matcher = pattern.matcher(edtPassword.getText());
        return matcher.matches();

    }

    /**
     * Slides the login card up when the keyboard opens. It skips the animation only when the
     * card's current offset already equals the keyboard height in magnitude and the username or
     * password field has focus.
     */
    private void animateKeyboardShow(int height) {
        if (Float.compare(Math.abs(llLogin.getTranslationY()), Math.abs(height)) == 0
                && (edtUsername.hasFocus() || edtPassword.hasFocus())) {
            return;
        }
        // The card moves by the keyboard height minus the footer height, starting from 0. With an
        // 800 px keyboard and a 200 px footer it ends at -600 px, so the footer's space absorbs
        // part of the keyboard.
        runOnUiThread(() -> ViewAnimator.animate(llLogin)
                .translationY(0, -Math.abs(height - frFooter.getHeight()))
                .duration(200)
                .start());
    }

    /**
     * Animates the card back to offset 0 and hides the keyboard, but only when neither the
     * username nor the password field carries an EditText error.
     */
    private void animateKeyboardHide() {
        if (TextUtils.isEmpty(edtUsername.getError()) && TextUtils.isEmpty(edtPassword.getError())) {
            runOnUiThread(() -> {
                Utils.hideSoftKeyboard(this);
                ViewAnimator.animate(llLogin)
                        .translationY(llLogin.getTranslationY(), 0)
                        .duration(200)
                        .start();
            });
        }
    }

    /**
     * Callback from KeyboardHeightProvider. It routes show and hide events to the two animation
     * helpers and ignores orientation.
     */
    @Override
    public void onKeyboardHeightChanged(int keyboardHeight, boolean isShowing, boolean isLandscape) {
        if (isShowing) {
            animateKeyboardShow(keyboardHeight);
        } else {
            animateKeyboardHide();
        }
    }

    /**
     * hide keyboard
     */
    View.OnClickListener onClickListener = view -> Utils.hideSoftKeyboard(LoginActivity.this);

    /**
     * text action event
     */
    TextView.OnEditorActionListener onEditorActionListener = (textView, i, keyEvent) -> {
        // Done on the password keyboard, and on the captcha keyboard once a captcha is shown,
        // first lowers the card and then runs the same validation and login as the button.
        if (i == EditorInfo.IME_ACTION_DONE) {
            animateKeyboardHide();
            checkLogin();
            return true;
        }
        return false;
    };

    /**
     * save login info into shared preferences
     */
    private void saveAccount() {
        // Writes the current field text as the remembered username and password. It is called when
        // the remember box is ticked, in onStop while the box is ticked, and after every
        // successful login whatever the box state.
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("KEY_REMEMBER_UN", edtUsername.getText().toString());
        edit.putString("KEY_REMEMBER_PW", edtPassword.getText().toString());
        edit.apply();
    }

    /**
     * Keeps the remembered credentials in step with the latest field text whenever the screen
     * leaves the foreground with remember-me ticked.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Log.e("AAAAAAAAA", "onStop: " + cbRememberLogin.isChecked());
        if (cbRememberLogin.isChecked()) {
            saveAccount();
        }

    }

    /**
     * Stops the keyboard listener, disposes pending requests so their callbacks do not run against
     * a destroyed activity, and dismisses the shared progress dialog before the base class tears
     * down.
     */
    @Override
    protected void onDestroy() {
        if (keyboardHeightProvider != null) {
            keyboardHeightProvider.stop();
        }
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        if (progressDialog != null) {
            dismissProgressDialog(progressDialog);
            progressDialog = null;

        }
        cbRememberLogin.isChecked();
        super.onDestroy();
    }

    //---------------------------------------------------Login--------------------------------------------------------

    private void mInfoDevice() {
        // Builds the user agent from the OS release, device model, a fixed label and the app
        // version name. It reads the location only when fine-location permission is already
        // granted; otherwise it only requests the permission, and nothing in this class reads the
        // location afterwards.
        nameApp = "Mobile App";

        try {
            String pkName = getPackageName();
            String versionName = getPackageManager().getPackageInfo(pkName, 0).versionName;
            // Fields are joined with tabs here. requestLogin later collapses every whitespace run
            // to a single space, so the release, model, label and version reach the server
            // space-separated. If the package lookup fails, userAgent stays null.
            userAgent = Build.VERSION.RELEASE + "\t" + Build.MODEL + "\t" + "VMS Mobile" + "\t" + versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            getLocation();

        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 44);
        }
    }

    /**
     * Takes the last known location and, when there is one, reverse-geocodes it to a single
     * address. Both the task result and the geocoder call sit in try blocks, so an absent
     * location, an empty address list or a geocoder failure only leaves addressName unchanged.
     */
    @SuppressLint("MissingPermission")
    private void getLocation() {
        fusedLocationProviderClient.getLastLocation().addOnCompleteListener(task -> {
            try {
                Location location = task.getResult();
                if (location != null) {
                    Geocoder geocoder = new Geocoder(LoginActivity.this, Locale.getDefault());
                    try {
                        List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        System.out.println(addresses.get(0).getLocality());
                        System.out.println(addresses.get(0).getAdminArea());
                        System.out.println(addresses.get(0).getCountryName());
                        // Stored as "admin area, country", both lowercased and stripped of accents
                        // by deAccent. A null part becomes the text "null" because of the string
                        // concatenation.
                        addressName = deAccent("" + addresses.get(0).getAdminArea()) + ", " + deAccent("" + addresses.get(0).getCountryName());
                    } catch (Exception e) {
                        Log.d("onComplete: ", "" + e.getMessage());
                    }

                }


            } catch (Exception e) {
                Log.d("onComplete: ", "" + e.getMessage());
            }


        });
    }


    /**
     * Splits accented letters into a base letter plus combining marks with NFD, deletes the marks,
     * lowercases, and finally maps "đ" to "d", a letter NFD does not split. For example "Café
     * Đông" becomes "cafe dong"; "Đ" is lowercased to "đ" before the replacement sees it.
     */
    public static String deAccent(String str) {
        String nfdNormalizedString = Normalizer.normalize(str, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(nfdNormalizedString).replaceAll("").toLowerCase().replaceAll("đ", "d");

    }

    /**
     * Sends the credentials together with the remember flag, push token and current captcha text,
     * then handles the JSON reply on the main thread. The base URL comes from the saved domain, or
     * from the built-in default when none is saved.
     */
    private void requestLogin(String username, String password) {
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
                Map stringStringMap = RequestParam.loginParam(username, cbRememberLogin.isChecked(),
                        password, mFireBaseToken, edtCaptcha.getText().toString());
                String urlLink = domainPreferences.getString("KEY_REMEMBER_URL_DOMAIN", "").equals("") ? "https://vms-cms.example" : domainPreferences.getString("KEY_REMEMBER_URL_DOMAIN", "");
                // A saved API version of "3" selects the "api/user/" path, and any other value,
                // including none, selects "vbcs/functions/". The captcha and OTP calls use
                // "vbcs/functions/login/" as their fallback instead.
                String versionOfApi = domainPreferences.getString("KEY_REMEMBER_API_VERSION", "").equals("3") ? "api/user/" : "vbcs/functions/";
                Log.i("URL", "FIREBASE TOKEN ------------> " + (mFireBaseToken != null ? "present" : "null"));
                // The app label and user agent are trimmed, and the user agent's tabs are
                // collapsed to spaces. Any exception while building the call is caught below and
                // only logged.
                ApiClient.getApiService(this, urlLink + versionOfApi)
                        .login(stringStringMap, nameApp.trim(),
                                addressName, userAgent.trim().replaceAll("\\s+", " "), mFireBaseToken)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<JsonObject>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                                compositeDisposable.add(d);
                            }

                            @Override
                            public void onNext(@NonNull JsonObject s) {
                                Log.e("Login", "Login Success");
                                // A reply with code 200 marks the session logged in, keeps the
                                // object id for OTP generation and runs loginSuccess. Any other
                                // code, or any exception while parsing or handling a successful
                                // reply, makes the reply be read again as LoginError and passed to
                                // loginError. The dialog is dismissed afterwards in every case.
                                if (s == null) return;
                                LoginError loginError;
                                LoginDataNew login;
                                try {
                                    login = new Gson().fromJson(s, LoginDataNew.class);
                                    if (login.getCode() == 200) {
                                        SharePrefUtils.setIsLogin(true);
                                        objectId = login.getData().getObjectId();
                                        loginSuccess(login);
                                    } else {
                                        loginError = new Gson().fromJson(s, LoginError.class);
                                        loginError(loginError);
                                    }
                                } catch (Exception e) {
                                    loginError = new Gson().fromJson(s, LoginError.class);
                                    loginError(loginError);
                                }
                                dismissProgressDialog(progressDialog);
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                // Network or transport failures show a generic login error toast
                                // and hide the progress dialog. The error text is stored in tvErr,
                                // which stays hidden.
                                Toast toast = Toasty.error(LoginActivity.this, getString(R.string.label_login_error), Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                tvErr.setVisibility(View.GONE);
                                tvErr.setText(e.getMessage());
                                dismissProgressDialog(progressDialog);
                            }

                            @Override
                            public void onComplete() {
                                dismissProgressDialog(progressDialog);
                            }
                        });
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                e.printStackTrace();
            }
        }

    }

    /**
     * Decides the captcha state from the failed-attempt count, then picks a toast by message code.
     * Counts from 3 to 8 show the captcha and load the image sent in the reply, 9 or more hides it
     * again, shows the permanent-lock toast and returns before the code switch, and 0 to 2 keep it
     * hidden. For example times = 4 with code 400 shows the captcha and the account error toast.
     */
    private void loginError(LoginError e) {

        try {
            Log.e("AAAAAAAAA", "loginError: " + e);
            // The captcha text and row are reset first so each failure starts from a clean state;
            // the row comes back only when the count below asks for it.
            edtCaptcha.setText("");
            edtPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);
            llCaptcha.setVisibility(View.GONE);
            int i = e.getTimes();
            int messageCode = e.getMessageCode();

            if (i > 2) {
                isCaptcha = true;
                llCaptcha.setVisibility(View.VISIBLE);
                setImageCaptcha(e.getData());
            } else {
                isCaptcha = false;
                llCaptcha.setVisibility(View.GONE);
            }
            if (i > 8) {
                isCaptcha = false;
                llCaptcha.setVisibility(View.GONE);
                Toast toast = Toasty.error(this, getString(R.string.login_error_permanent_lock), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            // Each message code maps to one toast text. Codes 534 and 531 mark the captcha field
            // instead of toasting. Unknown codes fall back to an access-denied toast when the
            // HTTP-style code is 403 and to a generic error otherwise. 535, 536 and the fallback
            // clear isCaptcha, so the next submit skips the captcha check.
            switch (messageCode) {
                case 400:
                case 406:
                    Toast toast = Toasty.error(this, getString(R.string.error_account_login), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    break;
                case 405:
                case 407:
                    edtPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    toast = Toasty.error(this, getString(R.string.error_exception), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    break;
                case 507:
                    toast = Toasty.error(this, getString(R.string.error_login_fail_5), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    break;
                case 509:
                    toast = Toasty.error(this, getString(R.string.error_login_fail_15), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    break;
                case 510:
                    edtPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    toast = Toasty.error(this, getString(R.string.error_login_fail_6h), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    break;
                case 508:
                    toast = Toasty.error(this, getString(R.string.error_lock_user_2), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    break;
                case 502:
                    toast = Toasty.error(this, getString(R.string.error_account_login_not_site), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    break;
                case 534:
                    tvWarningUserCaptcha.setVisibility(View.VISIBLE);
                    tvWarningUserCaptcha.setText(getString(R.string.label_warning_input));
                    edtCaptcha.requestFocus();
                    break;
                case 535:
                    isCaptcha = false;
                    toast = Toasty.error(this, getString(R.string.login_error_permanent_lock), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    break;
                case 531:
                    tvWarningUserCaptcha.setText(getString(R.string.label_req_captcha_error));
                    tvWarningUserCaptcha.setVisibility(View.VISIBLE);
                    edtCaptcha.setText("");
                    break;
                case 536:
                    isCaptcha = false;
                    toast = Toasty.error(this, getString(R.string.label_account_expired_notification), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    break;
                default:
                    if (e.getCode() == 403) {
                        isCaptcha = false;
                        toast = Toasty.error(this, getString(R.string.login_access_denied), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        isCaptcha = false;
                        toast = Toasty.error(this, getString(R.string.error_exception), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    break;
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);

        }
    }

    /**
     * Saves the entered credentials, starts the base class's expiry timer, loads feature
     * permissions from the first role and stores the token. It then either opens the OTP dialog or
     * moves to MainActivity. The preference writes after that branch still run, because finish()
     * does not stop this method.
     */
    private void loginSuccess(LoginDataNew loginResult) {
        saveAccount();
        startTimeExpired();
        isExpired = false;
        // Only the features of the first role in the list are registered, and each feature name is
        // passed to PermissionUtils one at a time.
        if (loginResult.getData() != null) {
            if (loginResult.getData().getListRolesDTO() != null) {
                if (loginResult.getData().getListRolesDTO().size() > 0) {
                    List<Feature> listFunctionDTO = loginResult.getData().getListRolesDTO().get(0).getListFunctionDTO();
                    for (Feature f : listFunctionDTO) {
                        PermissionUtils.getInstance().setPermission(f.getFeatureName());
                    }
                }
            }
        }
        // The token must be stored before diaLogInputOtp runs, because its requestOtp call reads
        // KEY_TOKEN from preferences for the OTP request.
        SharePrefUtils.putString("KEY_TOKEN", loginResult.getData().getToken());
        // With two-factor "on", the user stays here until an OTP is accepted. Otherwise the
        // "extra" bundle is forwarded when a notification message came with it.
        if (loginResult.getData().getIs2FA().equals("on")) {
            diaLogInputOtp(loginResult);
        } else if(message!=null){
            showActivity(MainActivity.class, getIntent().getBundleExtra("extra"));
            finish();
        }
        else {
            showActivity(MainActivity.class);
            finish();
        }
        CacheListCamera.getInstance().setSiteName(loginResult.getData().getSiteName());
        SharePrefUtils.putBoolean("KEY_IS_LOGIN", true);
        SharePrefUtils.putString("KEY_ROLE_ID", loginResult.getData().getListRolesDTO().get(0).getRoleId());
        SharePrefUtils.putInt("KEY_NUMBER_NEW_CAMERA", loginResult.getData().getNumberNewCamera());
        SharePrefUtils.putInt("KEY_NUMBER_NEW_USER", loginResult.getData().getNumberNewUser());
        SharePrefUtils.putString("KEY_USER_ID", loginResult.getData().getObjectId());
        SharePrefUtils.putString("KEY_USER_NAME", loginResult.getData().getFullName());
        SharePrefUtils.putString("KEY_REMEMBER_USER", loginResult.getData().getUserName());
        SharePrefUtils.putString("KEY_CURRENT_SITE_ID_PARENT", loginResult.getData().getSiteId());

        SharePrefUtils.putString("KEY_SITE_ID_LOGIN", loginResult.getData().getSiteId());

        SharePrefUtils.putString("KEY_CURRENT_SITE_NAME", loginResult.getData().getSiteName());
        // The domain chosen on this screen is copied from the DOMAIN file into the app-wide
        // preferences, so other screens read the same server.
        SharePrefUtils.putString("KEY_REMEMBER_URL_DOMAIN", domainPreferences.getString("KEY_REMEMBER_URL_DOMAIN", ""));
        SharePrefUtils.putString("KEY_REMEMBER_NAME_DOMAIN", domainPreferences.getString("KEY_REMEMBER_NAME_DOMAIN", ""));
        SharePrefUtils.putString("KEY_REMEMBER_ID_DOMAIN", domainPreferences.getString("KEY_REMEMBER_ID_DOMAIN", ""));
        SharePrefUtils.putString("KEY_REMEMBER_API_VERSION", domainPreferences.getString("KEY_REMEMBER_API_VERSION", ""));
        SharePrefUtils.putInt("KEY_PERMISSION_CONTROL_PTZ", loginResult.getData().getCanControlPtz());
    }

    /**
     * Shows the captcha row, moves focus to it and makes the password keyboard offer Next instead
     * of Done. Done on the captcha field then submits through onEditorActionListener.
     */
    private void setImageCaptcha(String s) {
        edtCaptcha.setOnEditorActionListener(onEditorActionListener);
        edtPassword.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        edtCaptcha.requestFocus();
        llCaptcha.setVisibility(View.VISIBLE);
        isCaptcha = true;
        try {
            // Keeps only the text from the first comma on before Base64 decoding. A string without
            // a comma makes substring throw, and any decode or bitmap failure is only logged,
            // which leaves the previous image in place.
            String y = s.substring(s.indexOf(","));
            byte[] decodedString = Base64.decode(y, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            imgCaptcha.setImageBitmap(decodedByte);

        } catch (Exception e) {
            Log.e(TAG, "setImageCaptcha: ");
        }

    }

    /**
     * Requests a fresh captcha image for the typed username, sending the user agent and push
     * token, and shows it through setImageCaptcha.
     */
    private void reCaptcha() {
        if (!Utils.checkInternetConnection(this)) {
            Toast toast = Toasty.error(this, getString(R.string.label_not_connect_internet), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {

            try {
                RequestParam.reCaptcha();
                String urlLink = domainPreferences.getString("KEY_REMEMBER_URL_DOMAIN", "").equals("") ? "https://vms-cms.example" : domainPreferences.getString("KEY_REMEMBER_URL_DOMAIN", "");
                String versionOfApi = domainPreferences.getString("KEY_REMEMBER_API_VERSION", "").equals("3") ? "api/user/" : "vbcs/functions/login/";

                ApiClient.getApiService(this, urlLink + versionOfApi).reCaptcha(edtUsername.getText().toString(), userAgent, mFireBaseToken)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<JsonObject>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                                compositeDisposable.add(d);
                            }

                            @Override
                            public void onNext(@NonNull JsonObject s) {
                                try {

                                    if (s != null) {
                                        // Reply code 0 shows an error toast and stops, 200 takes
                                        // "data" as the new image, and other codes are ignored. A
                                        // reply without "code" throws inside the try and is only
                                        // logged.
                                        int code = s.get("code").getAsInt();
                                        Log.e("AAAAAAAAA", "re captcha: " + s);

                                        if (code == 0) {
                                            Toast toast = Toasty.error(LoginActivity.this, getString(R.string.label_otp_err), Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();
                                            return;
                                        }
                                        if (code == 200) {
                                            captcha = s.get("data").getAsString();
                                            setImageCaptcha(captcha);
                                        }
                                    }
                                } catch (Exception e) {
                                    Log.e(TAG, e.getMessage(), e);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e(TAG, e.getMessage(), e);
                                Toasty.error(LoginActivity.this, getString(R.string.error_exception), Toast.LENGTH_LONG).show();
                                dismissProgressDialog(progressDialog);

                            }

                            @Override
                            public void onComplete() {
                                dismissProgressDialog(progressDialog);
                            }
                        });
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);

            }

        }
    }

    //    ----------------------------------------------get data domain------------------------------------
    private void mShowDiaLogDomain() {

        // Opens the domain confirmation dialog; without a network connection it only shows a
        // toast. Each of the URL, name, API version and id comes from the DOMAIN preferences when
        // saved, and from the first fetched entry otherwise.
        if (!Utils.checkInternetConnection(this)) {
            Toast toast = Toasty.error(this, getString(R.string.label_not_connect_internet), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        SharedPreferences.Editor edit = domainPreferences.edit();
        CustomerDiaLogDomain domain;
        View container = LayoutInflater.from(this).inflate(R.layout.dialog_confirm_domain_, null, false);


        try {
            String domains;
            String name;
            String apiVersion;
            String id;
            // If nothing is saved and the domain list has not arrived, arrayList is null and
            // get(0) throws the NullPointerException caught at the end, which shows the
            // no-connection toast.
            if (domainPreferences.getString("KEY_REMEMBER_URL_DOMAIN", "").equals("")) {

                domains = arrayList.get(0).getUrl();
            } else {
                domains = domainPreferences.getString("KEY_REMEMBER_URL_DOMAIN", "");

            }
            if (domainPreferences.getString("KEY_REMEMBER_NAME_DOMAIN", "").equals("")) {

                name = arrayList.get(0).getName();
            } else {
                name = domainPreferences.getString("KEY_REMEMBER_NAME_DOMAIN", "");

            }
            if (domainPreferences.getString("KEY_REMEMBER_API_VERSION", "").equals("")) {

                apiVersion = String.valueOf(arrayList.get(0).getVersion());
            } else {
                apiVersion = domainPreferences.getString("KEY_REMEMBER_API_VERSION", "");
            }
            if (domainPreferences.getString("KEY_REMEMBER_ID_DOMAIN", "").equals("")) {

                id = String.valueOf(arrayList.get(0).getId());
            } else {
                id = domainPreferences.getString("KEY_REMEMBER_ID_DOMAIN", "");
            }
            TextView txtDomain = container.findViewById(R.id.txtDataDomain);
            LinearLayout spinnerLayout = container.findViewById(R.id.ll_Spinner);
            mUrlDomain = domains;
            mNameDomain = name;
            mApiVersion = apiVersion;
            idDomain = id;
            // The dialog cannot be dismissed by tapping outside it or by back. It closes only
            // through confirm, skip or the close icon.
            domain = new CustomerDiaLogDomain(this)
                    .setContainerView(container)
                    .addLayoutButtonPanel(R.layout.layout_button_confirm_or_skip_domain, getString(R.string.label_skip), getString(R.string.label_confirm), (dialog, v) -> {

                        switch (v.getId()) {

                            // Confirm writes the pending choice to both the DOMAIN file and the
                            // app-wide preferences, and later requests pick up the new base URL
                            // from DOMAIN.
                            case R.id.btn_confirm:

                                edit.putString("KEY_REMEMBER_URL_DOMAIN", mUrlDomain);
                                edit.putString("KEY_REMEMBER_NAME_DOMAIN", mNameDomain);
                                edit.putString("KEY_REMEMBER_ID_DOMAIN", idDomain);
                                edit.putString("KEY_REMEMBER_API_VERSION", mApiVersion);
                                SharePrefUtils.putString("KEY_REMEMBER_URL_DOMAIN", mUrlDomain);
                                SharePrefUtils.putString("KEY_REMEMBER_NAME_DOMAIN", mNameDomain);
                                SharePrefUtils.putString("KEY_REMEMBER_ID_DOMAIN", idDomain);
                                SharePrefUtils.putString("KEY_REMEMBER_API_VERSION", mApiVersion);
                                edit.apply();
                                Toast toast = Toasty.success(this, getString(R.string.label_domain_success), Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                dialog.dismiss();
                                break;
                            // Skip writes nothing when a domain URL is already saved. Otherwise it
                            // saves each absent value from the first list entry, so the first
                            // domain becomes the default. Only then is the dialog closed.
                            case R.id.btn_skip:
                                if (domainPreferences.getString("KEY_REMEMBER_URL_DOMAIN", "").equals("")) {
                                    edit.putString("KEY_REMEMBER_URL_DOMAIN", domainPreferences.getString("KEY_REMEMBER_URL_DOMAIN", "").equals("") ? arrayList.get(0).getUrl() : domainPreferences.getString("KEY_REMEMBER_URL_DOMAIN", ""));
                                    edit.putString("KEY_REMEMBER_NAME_DOMAIN", domainPreferences.getString("KEY_REMEMBER_NAME_DOMAIN", "").equals("") ? arrayList.get(0).getName() : domainPreferences.getString("KEY_REMEMBER_NAME_DOMAIN", ""));
                                    edit.putString("KEY_REMEMBER_ID_DOMAIN", domainPreferences.getString("KEY_REMEMBER_ID_DOMAIN", "").equals("") ? arrayList.get(0).getId() : domainPreferences.getString("KEY_REMEMBER_ID_DOMAIN", ""));
                                    edit.putString("KEY_REMEMBER_API_VERSION", domainPreferences.getString("KEY_REMEMBER_API_VERSION", "").equals("") ? String.valueOf(arrayList.get(0).getVersion()) : domainPreferences.getString("KEY_REMEMBER_API_VERSION", ""));
                                    edit.apply();

                                }

                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }

                    })
                    .setDialogRadius(33)
                    .setTransparentDialog(true)
                    .setDialogWidthSizeWithRate(0.9f)
                    .setCanCancelOutside(false)
                    .setIsCancelable(false)
                    .show();
            // The close icon dismisses the dialog without saving and leaves the pending fields as
            // they were.
            container.findViewById(R.id.icon_close).setOnClickListener(v -> domain.dismiss());
            if (!name.equals("")) {

                txtDomain.setText(name);
            } else {

                txtDomain.setText(arrayList.get(0).getName());
            }

            // Tapping the domain row opens a square searchable picker whose side is 90% of the
            // screen width, e.g. 972 px on a 1080 px screen.
            spinnerLayout.setOnClickListener(view1 -> {
                int widthLcl = (int) (getResources().getDisplayMetrics().widthPixels * 0.9f);
                mDiaLogDomainShow = new Dialog(LoginActivity.this);
                mDiaLogDomainShow.setContentView(R.layout.layout_item_spinner_domain);
                mDiaLogDomainShow.getWindow().setLayout(widthLcl, widthLcl);
                mDiaLogDomainShow.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                mDiaLogDomainShow.show();
                ListView listView = mDiaLogDomainShow.findViewById(R.id.list_view);
                EditText ed_search = mDiaLogDomainShow.findViewById(R.id.edit_text);

                List<String> name_domain = new ArrayList<>();
                List<String> idDomain = new ArrayList<>();
                List<String> url = new ArrayList<>();
                int i_DefaultIndex = 0;
                DomainDialogAdapter mArr;

                // Builds parallel lists of names, ids and URLs in list order. The highlighted
                // index is the last entry whose name equals the current one, or 0 when none
                // matches.
                if (arrayList != null && arrayList.size() >= 1) {

                    for (int i = 0; i < arrayList.size(); i++) {
                        name_domain.add(arrayList.get(i).getName());
                        idDomain.add(arrayList.get(i).getId());
                        url.add(arrayList.get(i).getUrl());
                        if (name.equals(arrayList.get(i).getName())) {
                            i_DefaultIndex = i;
                        }

                    }

                    mArr = new DomainDialogAdapter(LoginActivity.this, R.layout.spinner_item, name_domain);
                    // The search text is set here, before the watcher below is attached, so the
                    // list starts unfiltered. The saved URL's id is looked up by position when
                    // that URL is in the list.
                    if (!name.equals("")) {

                        ed_search.setText(name);
                        mUrlDomain = domains;
                        if (url.contains(domains)) {
                            LoginActivity.this.idDomain = idDomain.get(url.indexOf(domains));
                        }


                    } else {

                        ed_search.setText(arrayList.get(0).getName());
                        mUrlDomain = arrayList.get(0).getUrl();
                        LoginActivity.this.idDomain = arrayList.get(0).getId();

                    }
                    listView.setAdapter(mArr);
                    mArr.setIndexSelected(i_DefaultIndex);
                    // Each edit filters the adapter, which changes which entry a list-view
                    // position refers to.
                    ed_search.addTextChangedListener(new TextWatcher() {

                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            mArr.getFilter().filter(s);
                        }


                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });


                    // Besides the pending fields, the click also marks the entry in the
                    // DomainAdapter created by mCallDataDomain and in the picker's own adapter.
                    listView.setOnItemClickListener((parent, view, position, rowId) -> {

                        txtDomain.setText(mArr.getItem(position));
                        // Positions refer to the filtered list, so the clicked name is mapped back
                        // to its index in the full list. If filtering leaves only the third domain
                        // on screen, position 0 becomes index 2. With duplicate names the first
                        // match wins. The pending choice then takes that entry's URL, name,
                        // version and id.
                        position = name_domain.indexOf(mArr.getItem(position));
                        mDomainAdapter.setIndexSelected(position);
                        mUrlDomain = arrayList.get(position).getUrl();
                        mNameDomain = arrayList.get(position).getName();
                        mApiVersion = arrayList.get(position).getVersion();
                        LoginActivity.this.idDomain = arrayList.get(position).getId();
                        mDiaLogDomainShow.dismiss();
                        mArr.setIndexSelected(position);

                    });
                } else {
                    // An empty or absent list gets the no-connection toast, and the picker closes.
                    Toast toast = Toasty.error(this, getString(R.string.label_not_connect_internet), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    mDiaLogDomainShow.dismiss();


                }



            });



        } catch (NullPointerException e) {
            Toast toast = Toasty.error(this, getString(R.string.label_not_connect_internet), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            e.printStackTrace();
        }


    }

    /**
     * Fetches the domain list from the built-in server, replaces arrayList and preselects the
     * entry matching the saved name. The progress dialog covers the call.
     */
    public void mCallDataDomain() {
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
            // The adapter is built before the fetch from whatever arrayList holds at this moment;
            // the reply only updates its selected index.
            mDomainAdapter = new DomainAdapter(this, arrayList);
            ApiClient.getApiService(this, "https://vms-cms.example")
                    .getDomain("")
                    .enqueue(new Callback<Domain>() {
                        @Override
                        public void onResponse(Call<Domain> call, Response<Domain> response) {
                            Log.e("AAAAA", "onResponse:=== " + response);
                            try {

                                if (response == null) {
                                    Toast toast = Toasty.error(LoginActivity.this, R.string.label_domain_error_list, Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                    return;
                                }
                                // An absent body makes this line throw, and the catch below only
                                // dismisses the progress dialog.
                                Log.e("AAAAA", "onResponse:=== " + response.body().getData().size());
                                String urLogic = domainPreferences.getString("KEY_REMEMBER_URL_DOMAIN", "");
                                String shared = domainPreferences.getString("KEY_REMEMBER_NAME_DOMAIN", "");

                                List<DataDomain> dataDomainList = response.body().getData();
                                String id, name, url, version;
                                int i_DefaultIndex = 0;
                                // A fresh list replaces the old one on every reply, copying the
                                // id, name, URL and version of each entry.
                                arrayList = new ArrayList<>();
                                for (int i = 0; i < dataDomainList.size(); i++) {
                                    id = dataDomainList.get(i).getId();
                                    name = dataDomainList.get(i).getName();
                                    url = dataDomainList.get(i).getUrl();
                                    version = dataDomainList.get(i).getVersion();
                                    // The preselected index is the last entry whose name equals
                                    // the saved domain name, or 0 when none does.
                                    if (name.equals(shared)) {
                                        i_DefaultIndex = i;
                                    }
                                    arrayList.add(new DataDomain(id, name, url, version));
                                }
                                mDomainAdapter.setIndexSelected(i_DefaultIndex);
                                dismissProgressDialog(progressDialog);

                                // With no saved URL and no saved name, the domain dialog opens by
                                // itself, so a first-time user is offered a domain choice before
                                // logging in.
                                if (urLogic.equals("") && shared.equals("")) {
                                    mShowDiaLogDomain();
                                }
                            } catch (Exception e) {
                                dismissProgressDialog(progressDialog);
                            }

                        }

                        @Override
                        public void onFailure(Call<Domain> call, Throwable t) {
                            dismissProgressDialog(progressDialog);
                            Toast toast = Toasty.error(LoginActivity.this, getString(R.string.label_not_connect_internet_Domain), Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    });
        }


    }

    //---------------------------------------------Verification OTP-----------------------------------------
    void startTimer(final TextView mTextTimer) {
        // Counts down two minutes in one-second steps, writing the whole seconds left into the
        // given view, e.g. 119, then 118. Each call creates a new timer.
        new CountDownTimer(120000, 1000) {
            public void onTick(long millisUntilFinished) {
                mTextTimer.setText(millisUntilFinished / 1000 + "");
            }

            // When time runs out, the view shows the request-again label in smaller text. The
            // resend click listener compares against that label, so a resend is possible only
            // after the countdown ends.
            public void onFinish() {
                mTextTimer.setTextSize(10);
                mTextTimer.setText(getString(R.string.label_req_opt));
            }
        }.start();
    }

    /**
     * Shows the OTP dialog for a login with two-factor on. The countdown and the first OTP request
     * start before the type switch, for every type. "Email" and "SMS" get a resend control,
     * "Google" and an empty type hide it, and any other type shows no dialog at all.
     */
    private void diaLogInputOtp(LoginDataNew loginData) {
        CustomerDiaLogDomain otpDialog;
        View container = LayoutInflater.from(this).inflate(R.layout.dialog_confirm_otp, null, false);
        TextView send_to = container.findViewById(R.id.send_to);
        TextView Err_otp = container.findViewById(R.id.err_dialog_otp);
        ImageButton btnCloseDialog = container.findViewById(R.id.icon_close);
        EditText ed_otp = container.findViewById(R.id.ed_otp);
        // Done on the OTP keyboard verifies through checkOtpNotDialog, which does not close the
        // dialog. An empty field shows the warning and returns false, so the keyboard keeps its
        // default handling.
        ed_otp.setOnEditorActionListener((textView, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_DONE) {
                if (ed_otp.getText().toString().isEmpty() || ed_otp.getText().toString().length() == 0) {
                    Err_otp.setText(getString(R.string.label_warning_input_otp));
                    Err_otp.setVisibility(View.VISIBLE);
                    return false;
                } else {
                    if (!Utils.checkInternetConnection(this)) {
                        Toast toast = Toasty.error(this, getString(R.string.label_not_connect_internet), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return false;
                    }
                    checkOtpNotDialog(ed_otp.getText().toString().trim(), loginData, Err_otp);
                }
            }
            return true;
        });
        startTimer(send_to);
        requestOtp();
        switch (loginData.getData().getType2FA()) {
            case "Email":
            case "SMS":
                // Without connectivity these types get only a toast, and no dialog is created.
                if (!Utils.checkInternetConnection(this)) {
                    Toast toast = Toasty.error(this, getString(R.string.label_not_connect_internet_Domain), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    // The countdown view doubles as the resend button. A tap acts only while it
                    // shows the request-again label; it then sends a new OTP, restarts the timer
                    // and restores the text to "120" at size 16, undoing the smaller size set by
                    // onFinish.
                    send_to.setOnClickListener(view -> {
                        if (send_to.getText().toString().equals(getString(R.string.label_req_opt))) {
                            if (!Utils.checkInternetConnection(this)) {
                                Toast toast = Toasty.error(this, getString(R.string.label_not_connect_internet), Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            } else {
                                requestOtp();
                                LoginActivity.this.startTimer(send_to);
                                send_to.setText("120");
                                send_to.setTextSize(16);
                            }
                        }
                    });
                    //--------------------------------------dialog -----------------------------------------
                    otpDialog = new CustomerDiaLogDomain(this)
                            .setContainerView(container)
                            .addLayoutButtonPanel(R.layout.layout_button_confirm_or_skip_domain,
                                    getString(R.string.label_skip), getString(R.string.label_confirm),
                                    (dialog, v) -> {
                                        switch (v.getId()) {
                                            // Confirm checks for empty input and for connectivity
                                            // before calling checkOtp, which closes the dialog on
                                            // success.
                                            case R.id.btn_confirm:
                                                if (ed_otp.getText().toString().isEmpty() || ed_otp.getText().toString().length() == 0) {
                                                    Err_otp.setText(getString(R.string.label_warning_input_otp));
                                                    Err_otp.setVisibility(View.VISIBLE);

                                                } else {
                                                    if (!Utils.checkInternetConnection(this)) {
                                                        Toast toast = Toasty.error(this, getString(R.string.label_not_connect_internet), Toast.LENGTH_LONG);
                                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                                        toast.show();
                                                        return;
                                                    }
                                                    checkOtp(ed_otp.getText().toString().trim(), loginData, dialog, Err_otp);
                                                }


                                                break;
                                            case R.id.btn_skip:
                                                dialog.dismiss();
                                                break;
                                            default:
                                                break;
                                        }
                                    })
                            .setDialogRadius(33)
                            .setTransparentDialog(true)
                            .setDialogWidthSizeWithRate(0.9f)
                            .setCanCancelOutside(false)
                            .setIsCancelable(false)
                            .show();
                    btnCloseDialog.setOnClickListener(v -> otpDialog.dismiss());
                }
                break;
            // The countdown view is hidden, and confirm checks only that the field is not empty
            // before calling checkOtp.
            case "Google":
                send_to.setVisibility(View.GONE);
                otpDialog = new CustomerDiaLogDomain(this)
                        .setContainerView(container)
                        .addLayoutButtonPanel(R.layout.layout_button_confirm_or_skip_domain, getString(R.string.label_skip), getString(R.string.label_confirm), (dialog, v) -> {
                            switch (v.getId()) {
                                case R.id.btn_confirm:
                                    Err_otp.setVisibility(View.GONE);
                                    if (ed_otp.getText().toString().length() == 0) {
                                        Err_otp.setVisibility(View.VISIBLE);
                                        return;
                                    }
                                    Err_otp.setVisibility(View.GONE);
                                    checkOtp(ed_otp.getText().toString().trim(), loginData, dialog, Err_otp);
                                    break;
                                case R.id.btn_skip:
                                    dialog.dismiss();
                                    break;
                                default:
                                    break;
                            }
                        })
                        .setDialogRadius(33)
                        .setTransparentDialog(true)
                        .setDialogWidthSizeWithRate(0.9f)
                        .setCanCancelOutside(false)
                        .setIsCancelable(false)
                        .show();
                btnCloseDialog.setOnClickListener(v -> otpDialog.dismiss());
                break;
            // An empty type behaves like "Google".
            case "":
                send_to.setVisibility(View.GONE);
                otpDialog = new CustomerDiaLogDomain(this)
                        .setContainerView(container)
                        .addLayoutButtonPanel(R.layout.layout_button_confirm_or_skip_domain, getString(R.string.label_skip), getString(R.string.label_confirm), (dialog, v) -> {
                            switch (v.getId()) {
                                case R.id.btn_confirm:
                                    Err_otp.setVisibility(View.GONE);
                                    if (ed_otp.length() == 0) {
                                        Err_otp.setVisibility(View.VISIBLE);
                                        return;
                                    }
                                    Err_otp.setVisibility(View.GONE);
                                    checkOtp(ed_otp.getText().toString().trim(), loginData, dialog, Err_otp);
                                    break;
                                case R.id.btn_skip:
                                    dialog.dismiss();
                                    break;
                                default:
                                    break;
                            }
                        })
                        .setDialogRadius(33)
                        .setTransparentDialog(true)
                        .setDialogWidthSizeWithRate(0.9f)
                        .setCanCancelOutside(false)
                        .setIsCancelable(false)
                        .show();
                btnCloseDialog.setOnClickListener(v -> otpDialog.dismiss());
                break;
            // Unknown types leave the OTP request and the timer running but show no dialog.
            default:
                break;
        }

    }

    /**
     * Verifies the code against the object id from the login reply. On code 200 it closes the
     * dialog and opens MainActivity with the "extra" bundle; any other code shows the OTP error
     * text inside the dialog.
     */
    private void checkOtp(String s, LoginDataNew loginData, CustomerDiaLogDomain otpDialog, TextView Err_otp) {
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
                // Uses the object id from loginData rather than the objectId field; both come from
                // the same login reply.
                Map stringStringMap = RequestParam.verificationOTP(s, loginData.getData().getObjectId());
                String urlLink = domainPreferences.getString("KEY_REMEMBER_URL_DOMAIN", "").equals("") ? "https://vms-cms.example" : domainPreferences.getString("KEY_REMEMBER_URL_DOMAIN", "");

                String versionOfApi = domainPreferences.getString("KEY_REMEMBER_API_VERSION", "").equals("3") ? "api/user/" : "vbcs/functions/login/";

                ApiClient.getApiService(this, urlLink + versionOfApi)
                        .verifiGenOTP(stringStringMap)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<JsonObject>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                                compositeDisposable.add(d);
                            }

                            @Override
                            public void onNext(@NonNull JsonObject s) {

                                if (s != null) {
                                    try {
                                        VerificationOTP verificationOTP = new Gson().fromJson(s, VerificationOTP.class);
                                        if (verificationOTP.getCode() == 200) {
                                            otpDialog.dismiss();
                                            Err_otp.setVisibility(View.GONE);
                                            showActivity(MainActivity.class, getIntent().getBundleExtra("extra"));
                                            finish();
                                        } else if (verificationOTP.getCode() != 200) {
                                            Err_otp.setText(getString(R.string.label_otp_error));
                                            Err_otp.setVisibility(View.VISIBLE);
                                        }
                                    } catch (Exception e) {
                                        Log.e(TAG, e.getMessage(), e);
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                tvErr.setVisibility(View.GONE);
                                tvErr.setText(e.getMessage());
                                e.printStackTrace();
                                dismissProgressDialog(progressDialog);
                            }

                            @Override
                            public void onComplete() {
                                dismissProgressDialog(progressDialog);
                            }
                        });
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                e.printStackTrace();
            }
        }

        // Runs as soon as the request is dispatched, before the reply arrives, so the trimmed
        // password is written under KEY_PW whether or not the code is accepted.
        SharePrefUtils.putString("KEY_PW", edtPassword.getText().toString().trim());

    }

    /**
     * Same verification as checkOtp, used by the keyboard Done path. It has no dialog reference
     * and does not dismiss the dialog itself; success moves to MainActivity and finishes this
     * screen.
     */
    private void checkOtpNotDialog(String s, LoginDataNew loginData, TextView Err_otp) {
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
                Map stringStringMap = RequestParam.verificationOTP(s, loginData.getData().getObjectId());

                String urlLink = domainPreferences.getString("KEY_REMEMBER_URL_DOMAIN", "").equals("") ? "https://vms-cms.example" : domainPreferences.getString("KEY_REMEMBER_URL_DOMAIN", "");

                String versionOfApi = domainPreferences.getString("KEY_REMEMBER_API_VERSION", "").equals("3") ? "api/user/" : "vbcs/functions/login/";

                ApiClient.getApiService(this, urlLink + versionOfApi).verifiGenOTP(stringStringMap)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<JsonObject>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                                compositeDisposable.add(d);
                            }

                            @Override
                            public void onNext(@NonNull JsonObject s) {

                                if (s != null) {
                                    try {
                                        VerificationOTP verificationOTP = new Gson().fromJson(s, VerificationOTP.class);
                                        if (verificationOTP.getCode() == 200) {
                                            Err_otp.setVisibility(View.GONE);
                                            showActivity(MainActivity.class, getIntent().getBundleExtra("extra"));
                                            finish();
                                        } else if (verificationOTP.getCode() != 200) {
                                            Err_otp.setText(getString(R.string.label_otp_error));
                                            Err_otp.setVisibility(View.VISIBLE);
                                        }
                                    } catch (Exception e) {
                                        Log.e(TAG, e.getMessage(), e);
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                tvErr.setVisibility(View.GONE);
                                tvErr.setText(e.getMessage());
                                e.printStackTrace();
                                dismissProgressDialog(progressDialog);
                            }

                            @Override
                            public void onComplete() {
                                dismissProgressDialog(progressDialog);
                            }
                        });
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                e.printStackTrace();
            }
        }

        SharePrefUtils.putString("KEY_PW", edtPassword.getText().toString().trim());

    }

    /**
     * Asks the server to issue an OTP for objectId, sending the token that loginSuccess stored. A
     * reply with code 200 returns silently, any other code shows an error toast, and parse errors
     * are only logged.
     */
    private void requestOtp() {
        if (!Utils.checkInternetConnection(this)) {
            Toast toast = Toasty.error(this, getString(R.string.label_not_connect_internet), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {

            try {
                Map stringStringMap = RequestParam.genOtp(objectId);
                String token = SharePrefUtils.getString("KEY_TOKEN", "");
                String urlLink = domainPreferences.getString("KEY_REMEMBER_URL_DOMAIN", "").equals("") ? "https://vms-cms.example" : domainPreferences.getString("KEY_REMEMBER_URL_DOMAIN", "");

                String versionOfApi = domainPreferences.getString("KEY_REMEMBER_API_VERSION", "").equals("3") ? "api/user/" : "vbcs/functions/login/";

                ApiClient.getApiService(this, urlLink + versionOfApi)
                        .generate(stringStringMap, token)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<JsonObject>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                                compositeDisposable.add(d);
                            }

                            @Override
                            public void onNext(@NonNull JsonObject s) {

                                if (s != null) {
                                    try {
                                        GenerateOtp generateOtp = new Gson().fromJson(s, GenerateOtp.class);

                                        if (generateOtp.getCode() == 200 || generateOtp.getCode() == 200) {
                                            return;
                                        }


                                        Toast toast = Toasty.error(LoginActivity.this, getString(R.string.label_req_otp_error), Toast.LENGTH_LONG);
                                        toast.setGravity(Gravity.CENTER, 0, 0);

                                        toast.show();
                                    } catch (Exception e) {
                                        Log.e(TAG, e.getMessage(), e);
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                tvErr.setVisibility(View.GONE);
                                tvErr.setText(e.getMessage());
                                e.printStackTrace();
                                dismissProgressDialog(progressDialog);
                            }

                            @Override
                            public void onComplete() {

                                dismissProgressDialog(progressDialog);
                            }
                        });
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                e.printStackTrace();
            }
        }

    }

    /**
     * Lets the base class handle back and then finishes, so leaving the login screen this way
     * always closes it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


}
