/*
 * Collects the details of a new sub-account, checks them on the device, and sends them to a
 * create-account endpoint. The details are full name, username, password and its repeat, email,
 * phone, and two quota counts for accounts and cameras. createActivityView reads the session
 * token, site id, parent user id and the two quota ceilings from shared preferences into fields,
 * and later validation and the request both use them. Each input has an EditText, a clear icon, a
 * warning TextView and a LinearLayout container whose background marks normal, focused or error
 * state; watchers, focus callbacks and validation keep these in step. Submitting runs
 * checkInputAndCreate, then createUser, then requestCreated, whose reply either closes the screen
 * through finishActivity or marks the field the server rejected. Keyboard height callbacks slide
 * the whole form up or back down.
 */
package com.jalrolix.cameraplatform.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;

import com.github.florent37.viewanimator.ViewAnimator;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jalrolix.cameraplatform.R;
import com.jalrolix.cameraplatform.api.ApiClient;
import com.jalrolix.cameraplatform.api.RequestParam;
import com.jalrolix.cameraplatform.model.CacheStateScreen;
import com.jalrolix.cameraplatform.model.response.camera.CacheListCamera;
import com.jalrolix.cameraplatform.model.response.user.CreateUserData;
import com.jalrolix.cameraplatform.model.response.user.User;
import com.jalrolix.cameraplatform.ui.custom.CustomerDialog;
import com.jalrolix.cameraplatform.util.KeyboardHeightProvider;
import com.jalrolix.cameraplatform.util.SharePrefUtils;
import com.jalrolix.cameraplatform.util.Utils;
import com.jalrolix.cameraplatform.util.transformation.TransformationMethodPass;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is its own listener for keyboard height, focus, click and touch events. Each
 * handler therefore switches on the view id to tell the sending view apart.
 */
public class CreateAccountActivity extends BaseActivity implements KeyboardHeightProvider.KeyboardHeightListener, View.OnFocusChangeListener, View.OnClickListener, View.OnTouchListener {
    /**
     * There is one clear icon per input. The text watchers and onFocusChange show it only while
     * its field has focus and holds text, and onClick empties the matching field when it is
     * tapped.
     */
    @BindView(R.id.img_delete_username)
    ImageView img_delete_username;
    @BindView(R.id.img_delete_acc_full_name)
    ImageView img_delete_acc_full_name;
    @BindView(R.id.img_delete_email)
    ImageView img_delete_email;
    @BindView(R.id.img_delete_pass)
    ImageView img_delete_pass;
    @BindView(R.id.img_delete_repass)
    ImageView img_delete_repass;
    @BindView(R.id.img_delete_phone)
    ImageView img_delete_phone;
    @BindView(R.id.img_delete_sumcamera)
    ImageView img_delete_sumcamera;
    @BindView(R.id.img_delete_sumacc)
    ImageView img_delete_sumacc;
    /**
     * These are the eight inputs. requestCreated reads all but edt_repass into the request, and
     * checkNoChange treats the form as untouched only when every one of them is empty.
     */
    @BindView(R.id.edt_acc_fullname)
    EditText edt_acc_fullname;
    @BindView(R.id.edt_username)
    EditText edt_username;
    @BindView(R.id.edt_pass)
    EditText edt_pass;
    @BindView(R.id.edt_repass)
    EditText edt_repass;
    @BindView(R.id.edt_email)
    EditText edt_email;
    @BindView(R.id.edt_phone)
    EditText edt_phone;

    /**
     * Tapping these icons swaps the matching password field between transformationMethodPass and
     * HideReturnsTransformationMethod, and changes the icon to match.
     */
    @BindView(R.id.img_show_pass)
    ImageView img_show_pass;
    @BindView(R.id.img_show_repass)
    ImageView img_show_repass;
    /**
     * This root container is what animateKeyboardShow and animateKeyboardHide translate
     * vertically. It also receives the background touches that dismiss the keyboard in onTouch.
     */
    @BindView(R.id.createAccount)
    LinearLayout llCreateAccount;

    /**
     * These are the quota inputs. Their values are parsed as int and compared against newUser and
     * newCamera before being sent.
     */
    @BindView(R.id.edt_sumacc)
    EditText edt_sumacc;
    @BindView(R.id.edt_sumcamera)
    EditText edt_sumcamera;
    /**
     * The warning labels double as error flags. resetFocusInputBackground restores a container's
     * neutral background only while its warning is GONE, so a visible warning keeps the error
     * background through focus changes.
     */
    @BindView(R.id.tv_warning_username)
    TextView tv_warning_username;
    @BindView(R.id.tv_warning_fullname)
    TextView tv_warning_fullname;
    @BindView(R.id.tv_warning_pass)
    TextView tv_warning_pass;
    @BindView(R.id.tv_warning_repass)
    TextView tv_warning_repass;
    @BindView(R.id.tv_warning_email)
    TextView tv_warning_email;
    @BindView(R.id.tv_warning_phone)
    TextView tv_warning_phone;
    @BindView(R.id.tv_warning_sumacc)
    TextView tv_warning_sumacc;
    @BindView(R.id.tv_warning_sumcamera)
    TextView tv_warning_sumcamera;
    /**
     * The cancel button goes through onBackPressed, and the add button runs full validation.
     * animateKeyboardShow also uses the cancel button's height as extra lift.
     */
    @BindView(R.id.ll_btn_cancel)
    LinearLayout ll_btn_cancel;
    @BindView(R.id.ll_btn_add)
    LinearLayout ll_btn_add;
    /**
     * The background of each container encodes its field's state: a _focus drawable while it is
     * being edited, an _error drawable when a check failed, and a _color drawable otherwise.
     */
    @BindView(R.id.ll_username)
    LinearLayout ll_username;
    @BindView(R.id.ll_fullname)
    LinearLayout ll_fullname;
    @BindView(R.id.ll_pass)
    LinearLayout ll_pass;
    @BindView(R.id.ll_repass)
    LinearLayout ll_repass;
    @BindView(R.id.ll_email)
    LinearLayout ll_email;
    @BindView(R.id.ll_phone)
    LinearLayout ll_phone;
    @BindView(R.id.ll_sumacc)
    LinearLayout ll_sumacc;
    @BindView(R.id.ll_sumcamera)
    LinearLayout ll_sumcamera;
    @BindView(R.id.tv_site_name)
    TextView tv_site_name;
    /**
     * A single instance is shared by both password fields. onClick compares a field's current
     * transformation with it by reference to decide which way to toggle.
     */
    private TransformationMethodPass transformationMethodPass;
    private String siteName;
    /**
     * token is sent with the create request. siteId and parentId go into the request parameters.
     * All three default to empty strings when their preference key is missing.
     */
    private String token,siteId,parentId;
    /**
     * Only getRole fills this array, from the role JSON stored in preferences.
     */
    private String[] listRole;
    /**
     * These are the quota ceilings the entered counts are checked against. They default to 0 when
     * the preference is missing, so any positive count then fails. For example, newUser 0 and
     * input "1" gives 1 > 0, which shows an error.
     */
    private int newCamera,newUser;
    private Dialog progressDialog;
    /**
     * Records the outcome of the last password validation: 0 passed, -1 empty, -2 rejected by
     * isValidPassword, -3 contains Vietnamese characters. Any non-zero value makes the
     * show-password toggle reveal the warning again.
     */
    private int errCheckPass = 0;
    /**
     * finishActivity posts this on EventBus just before closing, but only when it is non-null.
     */
    private User data;
    /**
     * Set to true when the last repeat-password validation failed. The show-repeat-password toggle
     * then reveals the warning again.
     */
    private boolean errCheckRePass = false;
    private ArrayList<String> roleList = new ArrayList<>();
    /**
     * Holds the request subscription, so that clear in onDestroy disposes a request still in
     * flight and its callbacks no longer touch the views.
     */
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Sets up the toolbar and loads the session and quota values from preferences. The values are
     * read here, before any submit is possible, because validation and requestCreated use the
     * cached fields rather than reading preferences again.
     */
    @Override
    protected void createActivityView() {
        btnToolbarLeft.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_vector_back, null));
        btnToolbarLeft.setOnClickListener(this);
        // The right toolbar button is made INVISIBLE rather than GONE, so it still takes up its
        // space in the toolbar layout.
        btnToolbarRight.setVisibility(View.INVISIBLE);
        tvTitleToolbar.setText(getString(R.string.title_add_acc));
        // The site name comes from the CacheListCamera singleton and is only displayed. It is not
        // sent with the request.
        siteName = CacheListCamera.getInstance().getSiteName();
        token = SharePrefUtils.getString("KEY_TOKEN","");
        siteId = SharePrefUtils.getString("KEY_CURRENT_SITE_ID_PARENT","");
        parentId = SharePrefUtils.getString("KEY_USER_ID","");
        newCamera = SharePrefUtils.getInt("KEY_NUMBER_NEW_CAMERA",0);
        newUser = SharePrefUtils.getInt("KEY_NUMBER_NEW_USER",0);
        tv_site_name.setText(siteName);
        // Wiring the inputs here, after the fields are set, means a watcher or submit triggered
        // early already sees the token and quotas.
        setUpEditText();
        ll_btn_cancel.setOnClickListener(this);
        ll_btn_add.setOnClickListener(this);

    }

    /**
     * Attaches one watcher per field plus the shared focus and click listeners, masks both
     * password fields, gives the full-name field initial focus, and makes Done on the last field
     * submit the form.
     */
    private void setUpEditText(){
        edt_acc_fullname.addTextChangedListener(textWatcherFullName);
        edt_username.addTextChangedListener(textWatcherUsername);
        edt_pass.addTextChangedListener(textWatcherPass);
        edt_repass.addTextChangedListener(textWatcherRePass);
        edt_email.addTextChangedListener(textWatcherEmail);
        edt_phone.addTextChangedListener(textWatcherPhone);
        edt_sumacc.addTextChangedListener(textWatcherNewAcc);
        edt_sumcamera.addTextChangedListener(textWatcherNewCamera);

        edt_acc_fullname.setOnFocusChangeListener(this);
        edt_username.setOnFocusChangeListener(this);
        edt_pass.setOnFocusChangeListener(this);
        edt_repass.setOnFocusChangeListener(this);
        edt_email.setOnFocusChangeListener(this);
        edt_phone.setOnFocusChangeListener(this);
        edt_sumacc.setOnFocusChangeListener(this);
        edt_sumcamera.setOnFocusChangeListener(this);

        img_delete_acc_full_name.setOnClickListener(this);
        img_delete_username.setOnClickListener(this);
        img_delete_email.setOnClickListener(this);
        img_delete_phone.setOnClickListener(this);
        img_delete_pass.setOnClickListener(this);
        img_delete_repass.setOnClickListener(this);
        img_delete_sumacc.setOnClickListener(this);
        img_delete_sumcamera.setOnClickListener(this);

        img_show_pass.setOnClickListener(this);
        img_show_repass.setOnClickListener(this);

        // Both password fields start masked with the same instance. That shared identity is what
        // the reference comparison in onClick relies on.
        transformationMethodPass = new TransformationMethodPass();
        edt_pass.setTransformationMethod(transformationMethodPass);
        edt_repass.setTransformationMethod(transformationMethodPass);

        edt_acc_fullname.isFocusableInTouchMode();
        // Focus is requested last, after the listeners are attached. onFocusChange therefore runs
        // for the full-name field and highlights its container straight away.
        edt_acc_fullname.setFocusable(true);
        edt_acc_fullname.requestFocus();

        // Touches that reach the root container go to onTouch, which hides the keyboard and clears
        // focus.
        llCreateAccount.setOnTouchListener(this);

        // Done on the camera count, the last field, submits the form just like the add button.
        // Returning false does not consume the action, so the framework may still apply its own
        // default handling.
        edt_sumcamera.setOnEditorActionListener((textView, id, keyEvent) -> {
            if (id == EditorInfo.IME_ACTION_DONE) {
                checkInputAndCreate();
            }
            return false;
        });
    }

    /**
     * Parses the stored role JSON as a list of strings. If the stored value is empty, Gson yields
     * null, which is turned into an empty array so listRole is never null after this call.
     * Malformed JSON makes fromJson throw instead.
     */
    private void getRole() {
        final String roleListJson = SharePrefUtils.getString("KEY_LIST_ROLE", "");
        final Type roleType = new TypeToken<ArrayList<String>>() {}.getType();
        Gson gson = new Gson();
        roleList = gson.fromJson(roleListJson,roleType);
        if(roleList != null) {
            listRole = roleList.toArray(new String[0]);
        }else {
            listRole = new String[0];
        }
    }
    //region TextWatcher
    TextWatcher textWatcherFullName = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Every watcher follows the same pattern. Empty text hides the clear icon but leaves the
        // warning and background as they are. Any text shows the icon only if the field has focus,
        // hides the warning, and switches the container to the focus background. The focus test
        // matters because setText from code can fire this watcher while the field is not focused.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtils.isEmpty(s)) {
                img_delete_acc_full_name.setVisibility(View.GONE);
            } else {
                img_delete_acc_full_name.setVisibility(edt_acc_fullname.hasFocus() ? View.VISIBLE : View.GONE);
                tv_warning_fullname.setVisibility(View.GONE);
                changeFocusInputBackground(ll_fullname);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * Typing into the username immediately clears a server-side "username exists" warning shown by
     * requestCreated, because that warning is the same tv_warning_username label.
     */
    TextWatcher textWatcherUsername = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtils.isEmpty(s)) {
                img_delete_username.setVisibility(View.GONE);
            } else {
                img_delete_username.setVisibility(edt_username.hasFocus() ? View.VISIBLE : View.GONE);
                tv_warning_username.setVisibility(View.GONE);
                changeFocusInputBackground(ll_username);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Works the same way for email. Editing the field removes an email warning from either local
     * validation or the server reply.
     */
    TextWatcher textWatcherEmail = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtils.isEmpty(s)) {
                img_delete_email.setVisibility(View.GONE);
            } else {
                img_delete_email.setVisibility(edt_email.hasFocus() ? View.VISIBLE : View.GONE);
                tv_warning_email.setVisibility(View.GONE);
                changeFocusInputBackground(ll_email);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Works the same way for phone. Any non-empty edit hides tv_warning_phone and replaces the
     * error background with the focus background.
     */
    TextWatcher textWatcherPhone = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtils.isEmpty(s)) {
                img_delete_phone.setVisibility(View.GONE);
            } else {
                img_delete_phone.setVisibility(edt_phone.hasFocus() ? View.VISIBLE : View.GONE);
                tv_warning_phone.setVisibility(View.GONE);
                changeFocusInputBackground(ll_phone);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * Works the same way for the account count. The quota warning is hidden as soon as the text
     * changes, and the value is only compared with newUser again on the next submit.
     */
    TextWatcher textWatcherNewAcc = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtils.isEmpty(s)) {
                img_delete_sumacc.setVisibility(View.GONE);
            } else {
                img_delete_sumacc.setVisibility(edt_sumacc.hasFocus() ? View.VISIBLE : View.GONE);
                tv_warning_sumacc.setVisibility(View.GONE);
                changeFocusInputBackground(ll_sumacc);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * Works the same way for the camera count. Clearing the field with the clear icon leaves the
     * warning alone, because the empty branch does not touch it; onClick hides it separately.
     */
    TextWatcher textWatcherNewCamera = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtils.isEmpty(s)) {
                img_delete_sumcamera.setVisibility(View.GONE);
            } else {
                img_delete_sumcamera.setVisibility(edt_sumcamera.hasFocus() ? View.VISIBLE : View.GONE);
                tv_warning_sumcamera.setVisibility(View.GONE);
                changeFocusInputBackground(ll_sumcamera);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    /**
     * Hiding the warning here does not reset errCheckRePass. If the last validation failed,
     * tapping the repeat-password eye icon can therefore show the warning again until the next
     * submit.
     */
    TextWatcher textWatcherRePass = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtils.isEmpty(s)) {
                img_delete_repass.setVisibility(View.GONE);
            } else {
                img_delete_repass.setVisibility(edt_repass.hasFocus() ? View.VISIBLE : View.GONE);
                tv_warning_repass.setVisibility(View.GONE);
                changeFocusInputBackground(ll_repass);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * As with the repeat field, errCheckPass keeps its value while the user types. The warning the
     * watcher hides can reappear when the show-password icon is tapped.
     */
    TextWatcher textWatcherPass = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtils.isEmpty(s)) {
                img_delete_pass.setVisibility(View.GONE);
            } else {
                img_delete_pass.setVisibility(edt_pass.hasFocus() ? View.VISIBLE : View.GONE);
                tv_warning_pass.setVisibility(View.GONE);
                changeFocusInputBackground(ll_pass);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    //endregion
    private void changeFocusInputBackground(LinearLayout view) {
        // This sets the focus background unconditionally. onFocusChange checks warning visibility
        // before calling it, but the watchers do not need to, because they hide the warning at the
        // same time.
        view.setBackgroundResource(R.drawable.background_input_transparent_focus);
    }

    /**
     * Uses TextUtils.isEmpty, which checks length and does not trim. A field holding a single
     * space therefore counts as a change, and back then shows the confirmation dialog instead of
     * leaving.
     */
    boolean checkNoChange() {
        return (TextUtils.isEmpty(edt_acc_fullname.getText())
                && TextUtils.isEmpty(edt_username.getText())
                && TextUtils.isEmpty(edt_pass.getText())
                && TextUtils.isEmpty(edt_repass.getText())
                && TextUtils.isEmpty(edt_email.getText())
                && TextUtils.isEmpty(edt_phone.getText())
                && TextUtils.isEmpty(edt_sumacc.getText())
                && TextUtils.isEmpty(edt_sumcamera.getText()));
    }

    /**
     * Returns every container whose warning is GONE to the neutral background and leaves
     * containers in error untouched. Calling it first in onFocusChange and checkInputAndCreate
     * keeps at most one container showing the focus highlight.
     */
    private void resetFocusInputBackground() {
        if (tv_warning_fullname.getVisibility() == View.GONE) {
            ll_fullname.setBackgroundResource(R.drawable.background_input_transparent_color);
        }

        if (tv_warning_username.getVisibility() == View.GONE) {
            ll_username.setBackgroundResource(R.drawable.background_input_transparent_color);
        }
        if (tv_warning_pass.getVisibility() == View.GONE) {
            ll_pass.setBackgroundResource(R.drawable.background_input_transparent_color);
        }
        if (tv_warning_repass.getVisibility() == View.GONE) {
            ll_repass.setBackgroundResource(R.drawable.background_input_transparent_color);
        }
        if (tv_warning_email.getVisibility() == View.GONE) {
            ll_email.setBackgroundResource(R.drawable.background_input_transparent_color);
        }
        if (tv_warning_phone.getVisibility() == View.GONE) {
            ll_phone.setBackgroundResource(R.drawable.background_input_transparent_color);
        }
        if (tv_warning_sumacc.getVisibility() == View.GONE) {
            ll_sumacc.setBackgroundResource(R.drawable.background_input_transparent_color);
        }
        if (tv_warning_sumcamera.getVisibility() == View.GONE) {
            ll_sumcamera.setBackgroundResource(R.drawable.background_input_transparent_color);
        }

    }


    /**
     * Slides the form up far enough to clear the keyboard plus the cancel button. For example, a
     * height of 800 and a button height of 120 animate translationY from 0 to -920 over 200 ms.
     * The early return skips the animation when the current translation magnitude equals the
     * keyboard height and any input has focus.
     */
    private void animateKeyboardShow(int keyboardHeight) {
        if (Float.compare(Math.abs(llCreateAccount.getTranslationY()), Math.abs(keyboardHeight)) == 0
                && (edt_acc_fullname.hasFocus() || edt_username.hasFocus() || edt_pass.hasFocus() || edt_repass.hasFocus() || edt_email.hasFocus() || edt_phone.hasFocus() || edt_sumacc.hasFocus() || edt_sumcamera.hasFocus())) {
            return;
        }
        // The slide always starts from 0, so a form that is already shifted snaps back before
        // moving up. runOnUiThread runs the animation on the main thread whichever thread
        // delivered the keyboard callback.
        runOnUiThread(() -> ViewAnimator
                .animate(llCreateAccount)
                .translationY(0, (-Math.abs(keyboardHeight) - ll_btn_cancel.getHeight()))
                .duration(200)
                .start());
    }

    /**
     * Hides the keyboard and animates the form from its current offset back to 0, but only when
     * none of the eight EditTexts has an error set through setError. Any such error leaves both
     * the keyboard and the offset in place.
     */
    private void animateKeyboardHide() {
        if (TextUtils.isEmpty(edt_acc_fullname.getError())
                && TextUtils.isEmpty(edt_username.getError())
                && TextUtils.isEmpty(edt_pass.getError())
                && TextUtils.isEmpty(edt_repass.getError())
                && TextUtils.isEmpty(edt_email.getError())
                && TextUtils.isEmpty(edt_phone.getError())
                && TextUtils.isEmpty(edt_sumacc.getError())
                && TextUtils.isEmpty(edt_sumcamera.getError())) {
            runOnUiThread(() -> {
                // The keyboard is hidden in the same runnable as the slide, so both start together
                // on the main thread.
                Utils.hideSoftKeyboard(CreateAccountActivity.this);
                ViewAnimator
                        .animate(llCreateAccount)
                        .translationY(llCreateAccount.getTranslationY(), 0)
                        .duration(200)
                        .start();
            });


        }
    }

    /**
     * Stops with a short error toast when there is no connection. Otherwise it hands over to
     * requestCreated, which repeats the check with a longer toast.
     */
    private void createUser() {
        if (!Utils.checkInternetConnection(this)) {
            toastErrorConnect(getString(R.string.label_not_connect_internet));
            return;
        }
        requestCreated();
    }

    /**
     * Posts the data field on the default EventBus when it is set, before finishing, so
     * subscribers receive it while this activity is closing.
     */
    private void finishActivity() {
        if(data != null){
            EventBus.getDefault().post(data);
        }
        finish();
    }

    /**
     * Builds the create-account parameters from the inputs and preferences, sends them on an IO
     * thread, and handles the reply on the main thread. An HTTP-level failure goes to onError. A
     * reply body goes to onNext, which checks for an expired token, then the response code, then
     * the message code that points to a field.
     */
    private void requestCreated() {
        if (!Utils.checkInternetConnection(this)) {
            Toast toast = Toasty.error(this, getString(R.string.label_not_connect_internet), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        // The progress dialog is created on the first call and shown again on later calls. onError
        // and onComplete both dismiss it.
        if (progressDialog == null) {
            progressDialog = showProgressDialogLoading();
        } else {
            progressDialog.show();
        }
        String account = edt_username.getText().toString();
        String fullname = edt_acc_fullname.getText().toString();
        String password = edt_pass.getText().toString();
        String phone = edt_phone.getText().toString();
        String email = edt_email.getText().toString();
        // The role id is read from preferences, not from an input, and is sent as a one-element
        // list built just below.
        String role_id = SharePrefUtils.getString("KEY_ROLE_ID","");
        // The two counts are parsed again here. checkInputAndCreate only reaches this point after both
        // fields were non-empty and at most the stored quotas. A value that is not a plain
        // integer, or that is outside int range, throws NumberFormatException, which propagates
        // back to the catch in checkInputAndCreate.
        int sumCamera = Integer.parseInt(edt_sumcamera.getText().toString());
        // A value such as " 5" passes the trimmed empty check in validation but fails parseInt on
        // the untrimmed text, so the request is never built for it.
        int sumAcc = Integer.parseInt(edt_sumacc.getText().toString());
        List<String> roles = new ArrayList<>();
        roles.add(role_id);
        Map<String, Object> params = RequestParam.createAccount(account,fullname,password,phone,email,1,sumAcc,sumCamera,"off",siteId,parentId,roles);
        // Falls back to the default server when no domain was remembered
        String url_clound = SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "").equals("") ? "https://cloud-api.example" : SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "");
        // A stored API version equal to "3" selects the api/user/ path. Any other value, including
        // empty, selects the vbcs functions path.
        String api_version = SharePrefUtils.getString("KEY_REMEMBER_API_VERSION", "").equals("3") ? "api/user/" : "vbcs/functions/user-service/";
        // The parts are joined without a separator, so the remembered domain must end in a slash
        // for the path to join correctly.
        String url = url_clound + api_version;
        // subscribeOn puts the network call on the IO scheduler, and observeOn delivers the
        // callbacks on the main thread so they can update views and show toasts directly.
        ApiClient.getApiService(this, url).createAccount(params, token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the subscription lets onDestroy cancel it if the screen
                        // closes before the reply arrives.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(JsonObject objectResponse) {
                        try {
                            // An expired token is checked before the body is parsed, and it ends
                            // handling by moving to the login screen.
                            if (Utils.checkTokenInvalid(objectResponse)) {
                                tokenExpired();
                                return;
                            }
                            // The JsonObject is turned back into a string and parsed again as
                            // CreateUserData, which supplies the response code and message code.
                            CreateUserData response = new Gson().fromJson(objectResponse.toString(), CreateUserData.class);
                            // The message code is read before branching but only used in the final
                            // else, when the response code is neither 200 nor 400.
                            int code = response.getMessageCode();
                            if (response.getCode() == 200) {
                                toastSucces(getString(R.string.label_dialog_create_acc));
                                finishActivity();
                            } else if (response.getCode() == 400){
                                // A 400 reply is shown as a blacklisted-password toast. Focus
                                // moves to the password field, but no warning label is set.
                                toastError(getString(R.string.label_pass_black_list));
                                edt_pass.requestFocus();
                            }else {
                                switch (code){
                                    // Message codes 525 and 526 mark the password field with
                                    // different warnings, 527 the username, 528 the email and 529
                                    // the phone. Each case sets the error background, shows the
                                    // warning with its text, and focuses the field.
                                    case 525:
                                        ll_pass.setBackgroundResource(R.drawable.background_input_transparent_error);
                                        tv_warning_pass.setVisibility(View.VISIBLE);
                                        tv_warning_pass.setText(getString(R.string.err_duplicate_passworld));
                                        edt_pass.requestFocus();
                                        break;
                                    case 526:
                                        ll_pass.setBackgroundResource(R.drawable.background_input_transparent_error);
                                        tv_warning_pass.setVisibility(View.VISIBLE);
                                        tv_warning_pass.setText(getString(R.string.err_not_duplicate_passworld));
                                        edt_pass.requestFocus();
                                        break;
                                    case 527:
                                        ll_username.setBackgroundResource(R.drawable.background_input_transparent_error);
                                        tv_warning_username.setVisibility(View.VISIBLE);
                                        tv_warning_username.setText(getString(R.string.err_exists_username));
                                        edt_username.requestFocus();
                                        break;
                                    case 528:
                                        ll_email.setBackgroundResource(R.drawable.background_input_transparent_error);
                                        tv_warning_email.setVisibility(View.VISIBLE);
                                        tv_warning_email.setText(getString(R.string.err_exits_email));
                                        edt_email.requestFocus();
                                        break;
                                    case 529:
                                        ll_phone.setBackgroundResource(R.drawable.background_input_transparent_error);
                                        tv_warning_phone.setVisibility(View.VISIBLE);
                                        tv_warning_phone.setText(getString(R.string.err_exits_phone));
                                        edt_phone.requestFocus();
                                        break;
                                    // 530 marks both quota fields. Focus is requested for the
                                    // camera count first and then the account count, so the
                                    // account field ends up focused.
                                    case 530:
                                        ll_sumcamera.setBackgroundResource(R.drawable.background_input_transparent_error);
                                        tv_warning_sumcamera.setVisibility(View.VISIBLE);
                                        tv_warning_sumcamera.setText(getString(R.string.label_warning_input_new_camera_check));
                                        edt_sumcamera.requestFocus();
                                        ll_sumacc.setBackgroundResource(R.drawable.background_input_transparent_error);
                                        tv_warning_sumacc.setVisibility(View.VISIBLE);
                                        tv_warning_sumacc.setText(getString(R.string.label_warning_input_new_acc_check));
                                        edt_sumacc.requestFocus();
                                        break;
                                    // Any other message code, including 0 when none was parsed,
                                    // shows the generic error toast.
                                    default:
                                        toastErrorOther();
                                        break;
                                }
                            }
                        } catch (NullPointerException e) {
                            toastErrorOther();
                            e.printStackTrace();
                            Log.e(TAG, "ERR ", e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Dismisses the progress dialog before the toast, because onComplete is
                        // not called after an error.
                        dismissProgressDialog(progressDialog);
                        toastErrorOther();
                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog(progressDialog);
                    }
                });
    }

    /**
     * Shows the token message, opens the login screen and closes this one. Before finishing it
     * sets the CacheStateScreen singleton's save flag and current screen to MANAGER_ACCOUNT, so
     * code that reads the singleton later sees this screen recorded.
     */
    private void tokenExpired() {
        toastErrorConnect(getString(R.string.label_token_is_valid));
        showActivity(LoginActivity.class);
        CacheStateScreen cacheStateScreen = CacheStateScreen.getInstance();
        cacheStateScreen.setSave(true);
        cacheStateScreen.setCurrentScreen(CacheStateScreen.MANAGER_ACCOUNT);
        finish();
    }
    /**
     * Checks every field in order and keeps going after a failure, so all errors show at once.
     * Each failure calls requestFocus, so the last failing field in order ends up focused. For
     * example, an empty username and an empty phone leave focus on the phone field. The request
     * starts only when isValid is still true at the end.
     */
    private void checkInputAndCreate(){
        // The keyboard is lowered before validation, subject to the setError condition in
        // animateKeyboardHide, so warnings are not hidden behind it.
        animateKeyboardHide();
        try {
            // Resetting first clears the highlight of fields that passed, while fields still
            // showing a warning keep their error background until their check runs again.
            resetFocusInputBackground();
            boolean isValid = true;
            // Text that is only whitespace is rejected. Text that passes is sent untrimmed by
            // requestCreated.
            if (edt_acc_fullname.getText().toString().trim().isEmpty()) {
                isValid = false;
                ll_fullname.setBackgroundResource(R.drawable.background_input_transparent_error);
                tv_warning_fullname.setVisibility(View.VISIBLE);
                tv_warning_fullname.setText(getString(R.string.label_warning_input_full_name));
                edt_acc_fullname.requestFocus();
            } else {
                tv_warning_fullname.setVisibility(View.GONE);
            }
            if (edt_username.getText().toString().trim().isEmpty()) {
                isValid = false;
                ll_username.setBackgroundResource(R.drawable.background_input_transparent_error);
                tv_warning_username.setVisibility(View.VISIBLE);
                tv_warning_username.setText(getString(R.string.label_warning_input_user_name));
                edt_username.requestFocus();
            } else {
                // A non-empty username is also rejected when Utils reports Vietnamese or special
                // characters, with the same warning text for both cases.
                if (Utils.isCharacterVietnamese(edt_username.getText().toString()) || Utils.isSpecial(edt_username.getText().toString())) {
                    isValid = false;
                    ll_username.setBackgroundResource(R.drawable.background_input_transparent_error);
                    tv_warning_username.setVisibility(View.VISIBLE);
                    tv_warning_username.setText(getString(R.string.label_warning_ischaracter_vn));
                    edt_username.requestFocus();
                } else {
                    tv_warning_username.setVisibility(View.GONE);
                }
            }
            // The password checks run in this order: empty, then isValidPassword, then Vietnamese
            // characters. The first failure sets errCheckPass to -1, -2 or -3, and only a full
            // pass resets it to 0.
            if (edt_pass.getText().toString().trim().isEmpty()) {
                isValid = false;
                tv_warning_pass.setVisibility(View.VISIBLE);
                ll_pass.setBackgroundResource(R.drawable.background_input_transparent_error);
                tv_warning_pass.setText(getString(R.string.label_warning_input_pass));
                edt_pass.requestFocus();
                errCheckPass = -1;
            } else {
                if (!Utils.isValidPassword(edt_pass.getText().toString())) {
                    isValid = false;
                    ll_pass.setBackgroundResource(R.drawable.background_input_transparent_error);
                    tv_warning_pass.setVisibility(View.VISIBLE);
                    tv_warning_pass.setText(getString(R.string.label_warning_input_pass_check));
                    edt_pass.requestFocus();
                    errCheckPass = -2;
                } else {
                    if (Utils.isCharacterVietnamese(edt_pass.getText().toString())) {
                        isValid = false;
                        tv_warning_pass.setVisibility(View.VISIBLE);
                        ll_pass.setBackgroundResource(R.drawable.background_input_transparent_error);
                        tv_warning_pass.setText(getString(R.string.label_warning_pass_ischaracter_vn));
                        edt_pass.requestFocus();
                        errCheckPass = -3;
                    } else {
                        tv_warning_pass.setVisibility(View.GONE);
                        errCheckPass = 0;
                    }
                }
            }
            // The repeat field gets its own empty, format and character checks before it is
            // compared with the password. Any failure sets errCheckRePass to true.
            if (edt_repass.getText().toString().trim().isEmpty()) {
                isValid = false;
                tv_warning_repass.setVisibility(View.VISIBLE);
                ll_repass.setBackgroundResource(R.drawable.background_input_transparent_error);
                tv_warning_repass.setText(getString(R.string.label_warning_input_repass));
                edt_repass.requestFocus();
                errCheckRePass = true;
            } else {
                if (!Utils.isValidPassword(edt_repass.getText().toString())) {
                    isValid = false;
                    ll_repass.setBackgroundResource(R.drawable.background_input_transparent_error);
                    tv_warning_repass.setVisibility(View.VISIBLE);
                    tv_warning_repass.setText(getString(R.string.label_warning_input_repass_validate));
                    edt_repass.requestFocus();
                    errCheckRePass = true;
                } else {
                    if(Utils.isCharacterVietnamese(edt_repass.getText().toString())){
                        isValid = false;
                        ll_repass.setBackgroundResource(R.drawable.background_input_transparent_error);
                        tv_warning_repass.setVisibility(View.VISIBLE);
                        tv_warning_repass.setText(getString(R.string.label_warning_repass_ischaracter_vn));
                        edt_repass.requestFocus();
                        errCheckRePass = true;
                    }else {
                        // The comparison is exact on the untrimmed text, so "abc " and "abc" count
                        // as different.
                        if (!edt_repass.getText().toString().equals(edt_pass.getText().toString())) {
                            isValid = false;
                            ll_repass.setBackgroundResource(R.drawable.background_input_transparent_error);
                            tv_warning_repass.setVisibility(View.VISIBLE);
                            tv_warning_repass.setText(getString(R.string.label_warning_input_repass_check));
                            edt_repass.requestFocus();
                            errCheckRePass = true;
                        } else {
                            tv_warning_repass.setVisibility(View.GONE);
                            errCheckRePass = false;
                        }
                    }
                }
            }
            if (edt_email.getText().toString().trim().isEmpty()) {
                isValid = false;
                ll_email.setBackgroundResource(R.drawable.background_input_transparent_error);
                tv_warning_email.setVisibility(View.VISIBLE);
                tv_warning_email.setText(getString(R.string.label_warning_input_email));
                edt_email.requestFocus();
            } else {
                // Only non-empty email is checked with Utils.isEmailValid. The trimmed empty check
                // above handles blank input.
                if (!Utils.isEmailValid(edt_email.getText().toString())) {
                    isValid = false;
                    ll_email.setBackgroundResource(R.drawable.background_input_transparent_error);
                    tv_warning_email.setVisibility(View.VISIBLE);
                    tv_warning_email.setText(getString(R.string.label_warning_input_email_check));
                    edt_email.requestFocus();
                } else {
                    tv_warning_email.setVisibility(View.GONE);
                }
            }
            if (edt_phone.getText().toString().trim().isEmpty()) {
                isValid = false;
                ll_phone.setBackgroundResource(R.drawable.background_input_transparent_error);
                tv_warning_phone.setVisibility(View.VISIBLE);
                tv_warning_phone.setText(getString(R.string.label_warning_input_phone));
                edt_phone.requestFocus();
            } else {
                // Phone format is delegated to Utils.isPhoneValid. The untrimmed text is checked
                // here and later sent.
                if (!Utils.isPhoneValid(edt_phone.getText().toString())) {
                    isValid = false;
                    ll_phone.setBackgroundResource(R.drawable.background_input_transparent_error);
                    tv_warning_phone.setVisibility(View.VISIBLE);
                    tv_warning_phone.setText(getString(R.string.label_warning_input_phone_check));
                    edt_phone.requestFocus();
                } else {
                    tv_warning_phone.setVisibility(View.GONE);
                }
            }
            if (edt_sumacc.getText().toString().trim().isEmpty()) {
                isValid = false;
                ll_sumacc.setBackgroundResource(R.drawable.background_input_transparent_error);
                tv_warning_sumacc.setVisibility(View.VISIBLE);
                tv_warning_sumacc.setText(getString(R.string.label_warning_input_new_acc));
                edt_sumacc.requestFocus();
            } else {
                // parseInt throws for non-numeric or out-of-range text, which jumps to the catch
                // at the end. The remaining checks are skipped and nothing is sent. Only the upper
                // bound is compared: with newUser 5, "3" passes and "6" shows the quota warning.
                if(Integer.parseInt(edt_sumacc.getText().toString()) > newUser){
                    isValid = false;
                    ll_sumacc.setBackgroundResource(R.drawable.background_input_transparent_error);
                    tv_warning_sumacc.setVisibility(View.VISIBLE);
                    tv_warning_sumacc.setText(getString(R.string.label_warning_input_new_acc_check));
                    edt_sumacc.requestFocus();
                } else {
                    tv_warning_sumacc.setVisibility(View.GONE);
                }
            }
            if (edt_sumcamera.getText().toString().trim().isEmpty()) {
                isValid = false;
                ll_sumcamera.setBackgroundResource(R.drawable.background_input_transparent_error);
                tv_warning_sumcamera.setVisibility(View.VISIBLE);
                tv_warning_sumcamera.setText(getString(R.string.label_warning_input_new_camera));
                edt_sumcamera.requestFocus();
            } else {
                // This is the same parse and bound check against newCamera. For example, newCamera
                // 2 and input "2" passes, because 2 > 2 is false.
                if(Integer.parseInt(edt_sumcamera.getText().toString()) > newCamera){
                    isValid = false;
                    ll_sumcamera.setBackgroundResource(R.drawable.background_input_transparent_error);
                    tv_warning_sumcamera.setVisibility(View.VISIBLE);
                    tv_warning_sumcamera.setText(getString(R.string.label_warning_input_new_camera_check));
                    edt_sumcamera.requestFocus();
                } else {
                    tv_warning_sumcamera.setVisibility(View.GONE);
                }
            }
            // createUser still checks connectivity before anything is sent.
            if (isValid) {
                createUser();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This is the centered generic error toast used for unknown message codes, parse problems and
     * request errors. It uses the label_load_site_error string.
     */
    private void toastErrorOther() {
        Toast toast = Toasty.error(CreateAccountActivity.this, getString(R.string.label_load_site_error), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    protected int getLayoutActivityId() {
        return R.layout.activity_create_account;
    }

    /**
     * All toast helpers centre their toast on screen. This one uses Toasty's success style with a
     * short duration.
     */
    private void toastSucces(String message) {
        Toast toast = Toasty.success(this, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Short centered error toast, used for connectivity and token messages.
     */
    private void toastErrorConnect(String message) {
        Toast toast = Toasty.error(this, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Behaves the same as toastErrorConnect. Only the 400 password reply calls it.
     */
    private void toastError(String message) {
        Toast toast = Toasty.error(this, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * When the BaseActivity session has expired, any click goes to handleExpired and no action
     * runs. Otherwise the expiry timer is reset and the click is dispatched by view id.
     */
    @Override
    public void onClick(View view) {
        if(isExpired){
            handleExpired();
        }else {
            resetTimeExpired();
            switch (view.getId()){
                // The back arrow and cancel both go through onBackPressed, so leaving a partly
                // filled form still asks for confirmation.
                case R.id.btn_toolbar_left:
                case R.id.ll_btn_cancel:
                    onBackPressed();
                    break;
                // Clearing the text fires the watcher's empty branch, which hides the clear icon.
                // The warning is hidden here because that branch leaves it alone.
                case R.id.img_delete_acc_full_name:
                    edt_acc_fullname.setText("");
                    tv_warning_fullname.setVisibility(View.GONE);
                    break;
                case R.id.img_delete_username:
                    edt_username.setText("");
                    tv_warning_username.setVisibility(View.GONE);
                    break;
                case R.id.img_delete_email:
                    edt_email.setText("");
                    tv_warning_email.setVisibility(View.GONE);
                    break;
                case R.id.img_delete_pass:
                    edt_pass.setText("");
                    tv_warning_pass.setVisibility(View.GONE);
                    break;
                case R.id.img_delete_repass:
                    edt_repass.setText("");
                    tv_warning_repass.setVisibility(View.GONE);
                    break;
                case R.id.img_delete_phone:
                    edt_phone.setText("");
                    tv_warning_phone.setVisibility(View.GONE);
                    break;
                case R.id.img_delete_sumacc:
                    edt_sumacc.setText("");
                    tv_warning_sumacc.setVisibility(View.GONE);
                    break;
                case R.id.img_delete_sumcamera:
                    edt_sumcamera.setText("");
                    tv_warning_sumcamera.setVisibility(View.GONE);
                    break;
                // The field takes focus first so the toggle applies to the field being edited.
                // Comparing the transformation with the shared masking instance chooses between
                // showing and masking, and the cursor is then placed at the end of the text.
                case R.id.img_show_pass:
                    edt_pass.requestFocus();
                    if(edt_pass.getTransformationMethod() == transformationMethodPass) {
                        edt_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        img_show_pass.setImageResource(R.drawable.ic_hide_pass);
                        edt_pass.setSelection(edt_pass.getText().length());
                    }else{
                        edt_pass.setTransformationMethod(transformationMethodPass);
                        img_show_pass.setImageResource(R.drawable.ic_show_pass);
                        edt_pass.setSelection(edt_pass.getText().length());
                    }
                    // Brings back the password warning if the last validation failed, in case
                    // typing has hidden it since. The error code is logged.
                    if(errCheckPass != 0) {
                        Log.e("errCheckPass", "" + errCheckPass);
                        tv_warning_pass.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.img_show_repass:
                    edt_repass.requestFocus();
                    if(edt_repass.getTransformationMethod() == transformationMethodPass) {
                        edt_repass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        img_show_repass.setImageResource(R.drawable.ic_hide_pass);
                        edt_repass.setSelection(edt_repass.getText().length());
                    }else{
                        edt_repass.setTransformationMethod(transformationMethodPass);
                        img_show_repass.setImageResource(R.drawable.ic_show_pass);
                        edt_repass.setSelection(edt_repass.getText().length());
                    }
                    // Uses the same rule for the repeat field, driven by errCheckRePass from the
                    // last validation.
                    if(errCheckRePass) {
                        tv_warning_repass.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.ll_btn_add:
                    checkInputAndCreate();
                    break;
            }
        }

    }


    /**
     * Runs for both focus gain and focus loss. After resetting all containers, it highlights this
     * field's container unless its warning is showing. A field losing focus is highlighted too,
     * but the gain callback on the next field resets it again. The clear icon shows only on gain
     * with a visible cursor and existing text, and is hidden on loss.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        resetFocusInputBackground();
        switch (view.getId()) {
            case R.id.edt_acc_fullname:
                if (tv_warning_fullname.getVisibility() == View.GONE) {
                    changeFocusInputBackground(ll_fullname);
                }
                if (hasFocus && edt_acc_fullname.isCursorVisible()) {
                    if (!TextUtils.isEmpty(edt_acc_fullname.getText())) {
                        img_delete_acc_full_name.setVisibility(View.VISIBLE);
                    }
                } else {
                    img_delete_acc_full_name.setVisibility(View.GONE);
                }
                break;
            case R.id.edt_username:
                if (tv_warning_username.getVisibility() == View.GONE) {
                    changeFocusInputBackground(ll_username);
                }
                if (hasFocus && edt_acc_fullname.isCursorVisible()) {
                    if (!TextUtils.isEmpty(edt_username.getText())) {
                        img_delete_username.setVisibility(View.VISIBLE);
                    }
                } else {
                    img_delete_username.setVisibility(View.GONE);
                }
                break;
            case R.id.edt_pass:
                if (tv_warning_pass.getVisibility() == View.GONE) {
                    changeFocusInputBackground(ll_pass);
                }
                if (hasFocus && edt_pass.isCursorVisible()) {
                    if (!TextUtils.isEmpty(edt_pass.getText())) {
                        img_delete_pass.setVisibility(View.VISIBLE);
                    }
                } else {
                    img_delete_pass.setVisibility(View.GONE);
                }
                break;
            case R.id.edt_repass:
                if (tv_warning_repass.getVisibility() == View.GONE) {
                    changeFocusInputBackground(ll_repass);
                }
                if (hasFocus && edt_repass.isCursorVisible()) {
                    if (!TextUtils.isEmpty(edt_repass.getText())) {
                        img_delete_repass.setVisibility(View.VISIBLE);
                    }
                } else {
                    img_delete_repass.setVisibility(View.GONE);
                }
                break;
            case R.id.edt_email:
                if (tv_warning_email.getVisibility() == View.GONE) {
                    changeFocusInputBackground(ll_email);
                }
                if (hasFocus && edt_email.isCursorVisible()) {
                    if (!TextUtils.isEmpty(edt_email.getText())) {
                        img_delete_email.setVisibility(View.VISIBLE);
                    }
                } else {
                    img_delete_email.setVisibility(View.GONE);
                }
                break;

            case R.id.edt_phone:
                if (tv_warning_phone.getVisibility() == View.GONE) {
                    changeFocusInputBackground(ll_phone);
                }
                if (hasFocus && edt_phone.isCursorVisible()) {
                    if (!TextUtils.isEmpty(edt_phone.getText())) {
                        img_delete_phone.setVisibility(View.VISIBLE);
                    }
                } else {
                    img_delete_phone.setVisibility(View.GONE);
                }
                break;
            case R.id.edt_sumacc:
                if (tv_warning_sumacc.getVisibility() == View.GONE) {
                    changeFocusInputBackground(ll_sumacc);
                }
                if (hasFocus && edt_sumacc.isCursorVisible()) {
                    if (!TextUtils.isEmpty(edt_sumacc.getText())) {
                        img_delete_sumacc.setVisibility(View.VISIBLE);
                    }
                } else {
                    img_delete_sumacc.setVisibility(View.GONE);
                }
                break;
            case R.id.edt_sumcamera:
                if (tv_warning_sumcamera.getVisibility() == View.GONE) {
                    changeFocusInputBackground(ll_sumcamera);
                }
                if (hasFocus && edt_sumcamera.isCursorVisible()) {
                    if (!TextUtils.isEmpty(edt_sumcamera.getText())) {
                        img_delete_sumcamera.setVisibility(View.VISIBLE);
                    }
                } else {
                    img_delete_sumcamera.setVisibility(View.GONE);
                }
                break;

        }
    }

    /**
     * Shows a non-cancelable notice dialog for a quota error and marks the matching field. An
     * errorCode of 0 selects the account count, and any other value selects the camera count. The
     * field's background, warning and focus are set before the dialog opens.
     */
    private void showDialogError(int errorCode) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.dialog_confirm_logout, null, false);
        TextView tvDialogLabel = v.findViewById(R.id.dialog_title);
        TextView tvDialogSublabel = v.findViewById(R.id.dialog_subLabel);
        tvDialogLabel.setText(getString(R.string.dialog_notification));
        if(errorCode == 0) {
            tvDialogSublabel.setText(getString(R.string.label_warning_input_new_acc_check));
            ll_sumacc.setBackgroundResource(R.drawable.background_input_transparent_error);
            tv_warning_sumacc.setVisibility(View.VISIBLE);
            tv_warning_sumacc.setText(getString(R.string.label_warning_input_new_acc_check));
            edt_sumacc.requestFocus();
        }else {
            tvDialogSublabel.setText(getString(R.string.label_warning_input_new_camera_check));
            ll_sumcamera.setBackgroundResource(R.drawable.background_input_transparent_error);
            tv_warning_sumcamera.setVisibility(View.VISIBLE);
            tv_warning_sumcamera.setText(getString(R.string.label_warning_input_new_camera_check));
            edt_sumcamera.requestFocus();
        }
        // Both button labels are the close string, and only the positive button's click dismisses
        // the dialog. Back presses and outside taps cannot close it because of the flags below.
        new CustomerDialog(this)
                .addLayoutButtonPanel(R.layout.layout_bottom_confim_notification_dialog, getString(R.string.dialog_close), getString(R.string.dialog_close), (dialog, v2) -> {
                    switch (v2.getId()) {
                        case R.id.btn_positive:
                            dialog.dismiss();
                            break;
                    }
                })
                .setContainerView(v)
                .setDialogRadius(15)
                .setTransparentDialog(true)
                .setDialogWidthSizeWithRate(0.8f)
                .setIsCancelable(false)
                .setCanCancelOutside(false)
                .show();
    }
    /**
     * Disposes any request in flight and dismisses the progress dialog before super.onDestroy, so
     * no callback or dialog outlives the activity's window.
     */
    @Override
    protected void onDestroy() {
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        if (progressDialog != null) {
            dismissProgressDialog(progressDialog);
            progressDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Called by KeyboardHeightProvider. The landscape flag is ignored, and the height is only used
     * when the keyboard is showing.
     */
    @Override
    public void onKeyboardHeightChanged(int height, boolean isShowing, boolean isLandscape) {
        // Keyboard events reported with isShowing true slide the form up. All other events take the
        // hide path, which is still subject to the setError condition.
        if (isShowing) {
            animateKeyboardShow(height);
        } else {
            animateKeyboardHide();
        }
    }

    /**
     * A touch on the root container itself hides the keyboard, clears focus inside the form, and
     * consumes the event by returning true. Touches on any other view return false so normal
     * handling continues.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case R.id.createAccount:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(llCreateAccount.getWindowToken(), 0);
                llCreateAccount.clearFocus();
                return true;
        }
        return false;
    }

    /**
     * Same expiry rule as onClick. An empty form closes through normal back handling, and a form
     * with any typed text first asks for confirmation.
     */
    @Override
    public void onBackPressed() {
        if (isExpired) {
            handleExpired();
        } else {
            resetTimeExpired();
            if (checkNoChange()) {
                super.onBackPressed();
            } else {
                showDialogBack();
            }
        }
    }

    /**
     * Builds the leave-confirmation dialog. The positive button finishes without posting to
     * EventBus, while the negative button and the close icon only dismiss the dialog.
     */
    private void showDialogBack() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.dialog_confirm_back, null, false);
        ImageButton btnClose = v.findViewById(R.id.ic_close);
        // The built dialog is held in a local variable so the close icon's listener, attached
        // after show, can dismiss this same instance.
        CustomerDialog dialog = new CustomerDialog(this)
                .addLayoutButtonPanel(R.layout.layout_button_yes_or_no_dialog, getString(R.string.text_dialog_access), getString(R.string.text_dialog_cancel), (dialog1, v2) -> {
                    switch (v2.getId()) {
                        case R.id.btn_positive:
                            finish();
                            break;
                        case R.id.btn_negative:
                            dialog1.dismiss();
                            break;
                    }
                })
                .setContainerView(v)
                .setDialogRadius(27)
                .setTransparentDialog(true)
                .setDialogWidthSizeWithRate(0.9f)
                .setIsCancelable(false)
                .setCanCancelOutside(false);
        dialog.show();
        btnClose.setOnClickListener(view -> dialog.dismiss());
    }


}
