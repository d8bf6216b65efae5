/*
 * Runs the change-password screen: three masked fields are checked locally, and then the change is
 * sent to the server. Phase one of submitChangePass flags empty fields. Phase two compares against
 * the password remembered in the "ACC_LOGIN" preferences, and only then does changePassword send
 * the request through ApiClient on an Rx background thread. A success waits 500 ms, clears the
 * fields and calls logOut, whose own request returns the user to LoginActivity and wipes cached
 * session data. The two requests share progressDialog and compositeDisposable, and each warning
 * TextView's visibility acts as that field's error flag for every background-styling method.
 */
package com.jalrolix.cameraplatform.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import com.github.florent37.viewanimator.ViewAnimator;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalrolix.cameraplatform.R;
import com.jalrolix.cameraplatform.api.ApiClient;
import com.jalrolix.cameraplatform.api.RequestParam;
import com.jalrolix.cameraplatform.model.CacheStateScreen;
import com.jalrolix.cameraplatform.model.DataPassSavetemp;
import com.jalrolix.cameraplatform.model.response.camera.CacheListCamera;
import com.jalrolix.cameraplatform.ui.custom.CustomerDialog;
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

import java.util.Map;

/**
 * The activity is its own click, focus and keyboard-height listener, so every bound view is routed
 * through the switch statements in onClick and onFocusChange by view id.
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, KeyboardHeightProvider.KeyboardHeightListener {
    @BindView(R.id.edt_old_pass)
    EditText edtOldPassword;

    @BindView(R.id.edt_new_pass)
    EditText edtNewPassword;

    @BindView(R.id.edt_new_pass_again)
    EditText edtNewPasswordAgain;

    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    @BindView(R.id.img_show_old_pass)
    ImageView imgShowOldPass;

    @BindView(R.id.img_show_confirm_new_pass)
    ImageView imgShowConfirmNewPass;

    @BindView(R.id.img_show_new_pass)
    ImageView imgShowNewPass;

    @BindView(R.id.ll_background)
    LinearLayout llBackground;

    @BindView(R.id.tv_warning_confirm_pass)
    TextView tvWarningConfirmPass;

    @BindView(R.id.tv_warning_new_pass)
    TextView tvWarningNewPass;

    @BindView(R.id.tv_warning_old_pass)
    TextView tvWarningOldPass;

    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;

    @BindView(R.id.img_delete_new_pass)
    ImageView imgDeleteNewPass;

    @BindView(R.id.img_delete_confirm_new_pass)
    ImageView imgDeleteConfirmNewPass;

    @BindView(R.id.ll_old_password)
    LinearLayout llOldPassword;

    @BindView(R.id.ll_new_password)
    LinearLayout llNewPassword;

    @BindView(R.id.ll_confirm_new_password)
    LinearLayout llConfirmNewPassword;

    @BindView(R.id.img_delete_current_pass)
    ImageView imgDeleteCurrentPass;

    /**
     * Set from the trimmed field text in submitChangePass; changePassword later reads newPassword
     * from here rather than from the field.
     */
    private String oldPassword, newPassword, newPasswordConfirm;
    private KeyboardHeightProvider keyboardHeightProvider;
    /**
     * sharedPreferences ("ACC_LOGIN") holds the remembered password that the old-password check
     * compares against; preferences ("LANGUAGE") only selects the UI language.
     */
    private SharedPreferences sharedPreferences, preferences;
    /**
     * Holds the subscriptions of both the change-password and logout requests, and is cleared in
     * onDestroy so no callback touches views of a destroyed activity.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Taken from the "POWERS" int in the "extra" bundle; the value 1 makes the toolbar back button
     * restart LoginActivity instead of going back.
     */
    int lbLogin;
    /**
     * One shared instance masks all three fields; changeStateShowPass tests masking by identity
     * with this object, so the fields must use this exact instance.
     */
    TransformationMethodPass transformationMethodPass;
    /**
     * Created on the first submit that reaches the network step, then reused and shown again on
     * later submits.
     */
    private Dialog progressDialog;
    private static final String TAG = ChangePasswordActivity.class.getName();
    @Override
    protected int getLayoutActivityId() {
        // Applies the saved language before the layout id is returned, falling back to the
        // code_language_vi string when nothing is stored.
        preferences = getSharedPreferences("LANGUAGE", MODE_PRIVATE);
        String lang = preferences.getString("KEY_LANGUAGE", getString(R.string.code_language_vi));
        changeLanguage(lang);
        return R.layout.activity_change_password;
    }

    @Override
    protected void createActivityView() {
        btnToolbarLeft.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_vector_back, null));
        btnToolbarLeft.setOnClickListener(this);
        btnToolbarRight.setVisibility(View.INVISIBLE);
        tvTitleToolbar.setText(getString(R.string.setting_change_password_nocaplock));
        tvSubTitleToolbar.setVisibility(View.GONE);

        btnConfirm.setOnClickListener(this);
        llBackground.setOnClickListener(this);
        imgShowOldPass.setOnClickListener(this);
        imgShowNewPass.setOnClickListener(this);
        imgShowConfirmNewPass.setOnClickListener(this);
        imgDeleteNewPass.setOnClickListener(this);
        imgDeleteConfirmNewPass.setOnClickListener(this);
        imgDeleteCurrentPass.setOnClickListener(this);

        edtOldPassword.setOnFocusChangeListener(this);
        edtNewPassword.setOnFocusChangeListener(this);
        edtNewPasswordAgain.setOnFocusChangeListener(this);

        edtNewPasswordAgain.setOnEditorActionListener(onEditorActionListener);

        // Started only inside btnConfirm.post below, so measuring begins once the button has been
        // attached and posted work runs on the UI thread.
        keyboardHeightProvider = new KeyboardHeightProvider(this, getWindowManager(), btnConfirm, this);
        sharedPreferences =  getSharedPreferences("ACC_LOGIN", MODE_PRIVATE);
        // A missing "extra" bundle leaves lbLogin at 0, so back navigation then behaves normally.
        if (getIntent() != null) {
            Intent intent = getIntent();
            Bundle extra = intent.getBundleExtra("extra");
            if (extra != null) {
                lbLogin = extra.getInt("POWERS", 0);
                Log.d("onClick: ", lbLogin+"");
            }
        }

        btnConfirm.post(() -> {
            keyboardHeightProvider.start();
        });

        Utils.showKeyBoard(this);

        // Restores a saved draft of the three fields from the CacheStateScreen singleton. The flag
        // is cleared before parsing, and also in the catch, so a draft is applied at most once and
        // malformed JSON is never retried.
        CacheStateScreen states = CacheStateScreen.getInstance();
        try {
            if (states.isSave()) {
                states.setSave(false);
                DataPassSavetemp data = new Gson().fromJson(states.getObject(), DataPassSavetemp.class);
                edtOldPassword.setText(data.getCurrentPass());
                edtNewPassword.setText(data.getNewPassword());
                edtNewPasswordAgain.setText(data.getNewPasswordConfirm());
            }
        }catch (Exception e){
            states.setSave(false);
            Log.e(TAG, "Err", e);
        }
        edtOldPassword.requestFocus();

        // The watchers are attached only after the restore above, so restored text does not toggle
        // delete icons or hide warnings.
        edtOldPassword.addTextChangedListener(textWatcherCurrentPass);
        edtNewPassword.addTextChangedListener(textWatcherNewPass);
        edtNewPasswordAgain.addTextChangedListener(textWatcherConfirmNewPass);
        transformationMethodPass = new TransformationMethodPass();
        edtOldPassword.setTransformationMethod(transformationMethodPass);
        edtNewPassword.setTransformationMethod(transformationMethodPass);
        edtNewPasswordAgain.setTransformationMethod(transformationMethodPass);
    }

    @Override
    public void onClick(View v) {
        // An expired session swallows every click; otherwise each click restarts the expiry timer
        // before being handled.
        if (isExpired) {
            handleExpired();
            return;
        }
        resetTimeExpired();
        switch (v.getId()) {
            case R.id.btn_confirm:
                 submitChangePass();
                break;
            case R.id.btn_toolbar_left:
                // With lbLogin 1, LoginActivity is started and finishAffinity closes every
                // activity in the task. Any other value goes through onBackPressed, which may show
                // the discard dialog.
                if (lbLogin == 1) {
                    showActivity(LoginActivity.class);
                    finishAffinity();
                } else {
                    onBackPressed();
                }
                break;
            case R.id.ll_background:
                Utils.hideSoftKeyboard(this);
                break;
            case R.id.img_show_old_pass:
                // Focus is moved to the field first so that onFocusChange highlights it and the
                // cursor placement in changeStateShowPass applies to the field the user is
                // editing.
                edtOldPassword.requestFocus();
                changeStateShowPass(edtOldPassword,imgShowOldPass);
                break;
            case R.id.img_show_confirm_new_pass:
                edtNewPasswordAgain.requestFocus();
                changeStateShowPass(edtNewPasswordAgain,imgShowConfirmNewPass);
                break;
            case R.id.img_show_new_pass:
                edtNewPassword.requestFocus();
                changeStateShowPass(edtNewPassword,imgShowNewPass);
                break;
            case R.id.img_delete_current_pass:
                // Clearing through setText fires the field's TextWatcher, which hides the delete
                // icon again.
                edtOldPassword.setText("");
                break;
            case R.id.img_delete_new_pass:
                edtNewPassword.setText("");
                break;
            case R.id.img_delete_confirm_new_pass:
                edtNewPasswordAgain.setText("");
                break;

        }
    }

    /**
     * Phase one flags every empty field at once. Phase two then applies the rules in order and
     * shows only the first one that fails; only when all rules pass does it check connectivity and
     * start the request.
     */
    private void submitChangePass() {
        sharedPreferences.getBoolean("KEY_REMEMBER_ACC", false);
        oldPassword = edtOldPassword.getText().toString().trim();
        newPassword = edtNewPassword.getText().toString().trim();
        // Values are trimmed, so leading or trailing spaces are dropped and a field holding only
        // spaces counts as empty.
        newPasswordConfirm = edtNewPasswordAgain.getText().toString().trim();
        // stays true only while every field is filled in
        boolean allFilled = true;

        // Restores the neutral background on fields without a visible warning before the checks
        // below set any new error backgrounds.
        resetFocusInputBackground();

        // The fields are checked bottom-up, and the last requestFocus wins, so focus ends on the
        // topmost empty field. For example, if both old and new are empty, focus lands on the
        // old-password field. A filled field has its warning hidden here.
        if(newPasswordConfirm.isEmpty()) {
            llConfirmNewPassword.setBackgroundResource(R.drawable.background_input_transparent_error);
            tvWarningConfirmPass.setVisibility(View.VISIBLE);
            tvWarningConfirmPass.setText(getString(R.string.label_warning_input_repass));
            edtNewPasswordAgain.requestFocus();
            allFilled = false;
        } else tvWarningConfirmPass.setVisibility(View.GONE);

        if (newPassword.isEmpty()) {
            llNewPassword.setBackgroundResource(R.drawable.background_input_transparent_error);
            tvWarningNewPass.setVisibility(View.VISIBLE);
            tvWarningNewPass.setText(getString(R.string.label_warning_input_pass));
            edtNewPassword.requestFocus();
            allFilled = false;
        } else tvWarningNewPass.setVisibility(View.GONE);

        if (oldPassword.isEmpty()) {
            llOldPassword.setBackgroundResource(R.drawable.background_input_transparent_error);
            tvWarningOldPass.setVisibility(View.VISIBLE);
            tvWarningOldPass.setText(getString(R.string.label_warning_input_pass));
            edtOldPassword.requestFocus();
            allFilled = false;
        } else tvWarningOldPass.setVisibility(View.GONE);

        if(!allFilled) return;

        // Rules in order: old password equals the remembered one, confirmation equals new, new
        // differs from the remembered one, and new passes isValidPassword without
        // isCharacterVietnamese characters. With an old password that is wrong and a mismatched
        // confirmation, only the old-password warning appears. These branches do not move focus.
        if (!oldPassword.equals(sharedPreferences.getString("KEY_REMEMBER_PW", ""))) {
            Log.d("submitChangePass: ","Khong dung1");
            llOldPassword.setBackgroundResource(R.drawable.background_input_transparent_error);
            tvWarningOldPass.setVisibility(View.VISIBLE);
            tvWarningOldPass.setText(getString(R.string.label_is_current_password_wrong));
        } else if (!newPassword.equals(newPasswordConfirm)) {
            Log.d("submitChangePass: ","Khong dung2");
            llConfirmNewPassword.setBackgroundResource(R.drawable.background_input_transparent_error);
            tvWarningConfirmPass.setVisibility(View.VISIBLE);
            tvWarningConfirmPass.setText(getString(R.string.label_confirm_password_new_error));
        } else if (sharedPreferences.getString("KEY_REMEMBER_PW", "").equals(newPassword.trim())){
            Log.d("submitChangePass: ","Khong dung3");
            llNewPassword.setBackgroundResource(R.drawable.background_input_transparent_error);
            tvWarningNewPass.setVisibility(View.VISIBLE);
            tvWarningNewPass.setText(getString(R.string.label_is_current_password));
        } else if (!(Utils.isValidPassword(newPassword))|| Utils.isCharacterVietnamese(newPassword)) {
            Log.d("submitChangePass: ","Khong dung6");
            llNewPassword.setBackgroundResource(R.drawable.background_input_transparent_error);
            tvWarningNewPass.setVisibility(View.VISIBLE);
            tvWarningNewPass.setText(getString(R.string.label_toast_valid_password));
        } else {
            Log.d("submitChangePass: ","Khong dung4");
            if (!Utils.checkInternetConnection(this)){
                Log.d("submitChangePass: ","Khong dung5");
                Toast toast = Toasty.error(this, getString(R.string.label_not_connect_internet), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            // The dialog is shown before changePassword runs, and the request's callbacks are
            // responsible for dismissing it.
            if (progressDialog == null) progressDialog = showProgressDialogLoading();
            else progressDialog.show();
            changePassword();
        }
    }

    /**
     * Toggles between the shared masking method and HideReturnsTransformationMethod, which shows
     * the text, and swaps the eye icon to match. The cursor is put at the end so typing continues
     * after the last character.
     */
    private void changeStateShowPass(EditText editText,ImageView imgShow){
        if (editText.getTransformationMethod() == transformationMethodPass) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            imgShow.setImageResource(R.drawable.ic_hide_pass);
            editText.setSelection(editText.getText().length());
        } else {
            editText.setTransformationMethod(transformationMethodPass);
            imgShow.setImageResource(R.drawable.ic_show_pass);
            editText.setSelection(editText.getText().length());
        }
    }


    /**
     * Repeats the connectivity check before building the request.
     */
    private void changePassword() {
        if (!Utils.checkInternetConnection(this)){
            Toast toast = Toasty.error(this, getString(R.string.label_not_connect_internet), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        try {
            // The old password sent is the remembered one from preferences, not the field text;
            // submitChangePass has already required the two to be equal.
            Map params = RequestParam.changePasswordParam(SharePrefUtils.getString("KEY_REMEMBER_USER", ""),
                    sharedPreferences.getString("KEY_REMEMBER_PW", ""), newPassword);
            String Token = SharePrefUtils.getString("KEY_TOKEN", "");
            String url_change_pass;
            // The base URL is the stored domain, or a built-in default when the stored domain is
            // empty. API version "3" appends "api/user/", and any other value appends
            // "vbcs/functions/login/". For example, domain D with version "3" gives D +
            // "api/user/".
            String master = SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "").equals("") ? "https://vms-cms.example" : SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN","");
            String api = SharePrefUtils.getString("KEY_REMEMBER_API_VERSION", "").equals("3") ? "api/user/" : "vbcs/functions/login/";
            url_change_pass = master + api;
            // The call runs on the io scheduler and is observed on the main thread, so every
            // callback below may update views and show toasts.
            ApiClient.getApiService(this, url_change_pass)
                    .changePassword(params, Token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<JsonObject>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onNext(JsonObject response) {
                            // The dialog is dismissed before anything else, so it closes even when
                            // the response is null.
                            dismissProgressDialog(progressDialog);
                            if (response == null)
                                return;
                            try {
                                if (Utils.checkTokenInvalid(response)) {
                                    tokenExpired();
                                } else {
                                    // The "code" field decides the outcome: 200 is success, 400
                                    // shows the current-password error, and any other code shows
                                    // the generic change error.
                                    int errorCode = response.get("code").getAsInt();
                                    if (errorCode == 200) {
                                        final Toast toast = Toasty.success(getApplicationContext(), getString(R.string.label_change_password_success), Toast.LENGTH_LONG);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                        // Gives the success toast 500 ms on screen, then cancels
                                        // it, clears the fields and starts logOut.
                                        new Handler().postDelayed(() -> {
                                            toast.cancel();
                                            resetInput();
                                            logOut();
                                        }, 500);
                                    } else {
                                        final Toast toast = Toasty.error(getApplicationContext(), getString(errorCode == 400 ? R.string.label_confirm_current_password_error_ : R.string.label_change_password_error), Toast.LENGTH_LONG);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    }
                                }
                            } catch (Exception e) {
                               // Reached when reading or handling the response throws, for example
                               // when "code" is missing or not numeric. It tries once more to read
                               // "code" and shows the current-password error only for 400; if
                               // reading fails again, the generic error is shown.
                               Log.e(TAG, e.getMessage(), e);
                               try {
                                   int errorCode = response.get("code").getAsInt();
                                   if (errorCode ==400){
                                       final Toast toast = Toasty.error(getApplicationContext(), getString(R.string.label_confirm_current_password_error_), Toast.LENGTH_LONG);
                                       toast.setGravity(Gravity.CENTER, 0, 0);
                                       toast.show();
                                   }
                               }catch (Exception ex){
                                   Log.e(TAG, e.getMessage(), ex);
                                   Toast toast = Toasty.error(getApplicationContext(), getString(R.string.label_change_password_error), Toast.LENGTH_LONG);
                                   toast.setGravity(Gravity.CENTER, 0, 0);
                                   toast.show();
                               }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Transport or HTTP failures reach here instead of onNext and always
                            // show the generic change-password error.
                            Toast toast = Toasty.error(getApplicationContext(), getString(R.string.label_change_password_error), Toast.LENGTH_LONG);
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
        } catch (Exception e) {
            // Exceptions thrown while building the request are only logged, and no toast is shown.
            Log.e(TAG, e.getMessage(), e);
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing disposes any request still in flight, so its callbacks never run against this
        // destroyed activity.
        if (compositeDisposable != null)
            compositeDisposable.clear();
        if (progressDialog != null) {
            dismissProgressDialog(progressDialog);
            progressDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Each setText fires its field's TextWatcher, which hides that field's delete icon.
     */
    private void resetInput() {
        edtNewPassword.setText("");
        edtNewPasswordAgain.setText("");
        edtOldPassword.setText("");
    }

    /**
     * Done on the confirmation field submits the form; returning false leaves the action
     * unconsumed, so the keyboard's default handling still runs.
     */
    TextView.OnEditorActionListener onEditorActionListener = (v, actionId, event) -> {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submitChangePass();
        }
        return false;
    };

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
       // Runs for both gain and loss of focus. Every call first resets each unflagged field, so
       // the highlighted field is whichever field reported last.
       resetFocusInputBackground();

       Log.e("AAAAAAAA", "onFocusChange: "+ hasFocus );
       switch (v.getId()) {
           case R.id.edt_old_pass:
               // A field whose warning is visible keeps its error background instead of the focus
               // one.
               if (tvWarningOldPass.getVisibility() == View.GONE) {
                   changeFocusInputBackground(llOldPassword);
               }
               // The delete icon is hidden on focus loss, and on focus gain it is shown only when
               // the field has text.
               if (!hasFocus) {
                   imgDeleteCurrentPass.setVisibility(View.GONE);
               } else if (!TextUtils.isEmpty(edtOldPassword.getText())){
                   imgDeleteCurrentPass.setVisibility(View.VISIBLE);
               }
               break;
           case R.id.edt_new_pass:
               if (tvWarningNewPass.getVisibility() == View.GONE) {
                   changeFocusInputBackground(llNewPassword);
               }
               if (!hasFocus) {
                   imgDeleteNewPass.setVisibility(View.GONE);
               } else if (!TextUtils.isEmpty(edtNewPassword.getText())){
                   imgDeleteNewPass.setVisibility(View.VISIBLE);
               }
               break;
           case R.id.edt_new_pass_again:
               if (tvWarningConfirmPass.getVisibility() == View.GONE) {
                   changeFocusInputBackground(llConfirmNewPassword);
               }
               if (!hasFocus) {
                   imgDeleteConfirmNewPass.setVisibility(View.GONE);
               } else if (!TextUtils.isEmpty(edtNewPasswordAgain.getText())){
                   imgDeleteConfirmNewPass.setVisibility(View.VISIBLE);
               }
               break;
       }
    }

    /**
     * A warning's GONE state is the only signal that a field has no error; a flagged field keeps
     * its error background until its watcher hides the warning.
     */
    private void resetFocusInputBackground() {
        if (tvWarningOldPass.getVisibility() == View.GONE) {
            llOldPassword.setBackgroundResource(R.drawable.background_input_transparent_color);
        }
        if (tvWarningNewPass.getVisibility() == View.GONE) {
            llNewPassword.setBackgroundResource(R.drawable.background_input_transparent_color);
        }
        if (tvWarningConfirmPass.getVisibility() == View.GONE) {
            llConfirmNewPassword.setBackgroundResource(R.drawable.background_input_transparent_color);
        }
    }
    private void changeFocusInputBackground(LinearLayout layout) {
        layout.setBackgroundResource(R.drawable.background_input_transparent_focus);
    }

    @Override
    public void onKeyboardHeightChanged(int height, boolean isShown, boolean isLandscape) {
        if (isShown) {
            animateKeyboardShow(height);
        } else {
            animateKeyboardHide();
        }
    }

    /**
     * Slides the confirm button up by the keyboard height. When the button already sits at that
     * offset and one of the fields has focus, it returns early, because the animation always
     * starts from 0 and repeating it would make the button jump. For example, a height of 800 with
     * translationY -800 is skipped.
     */
    private void animateKeyboardShow(int height) {
        if (Float.compare(Math.abs(btnConfirm.getTranslationY()), Math.abs(height)) == 0) {
            if (edtOldPassword.hasFocus() || edtNewPassword.hasFocus() || edtNewPasswordAgain.hasFocus())
                return;
        }
        runOnUiThread(() -> ViewAnimator.animate(btnConfirm)
                .translationY(0.f, -Math.abs(height))
                .duration(200)
                .start());
    }
    /**
     * Any EditText error set on a field cancels the reset. Otherwise it hides the keyboard and
     * animates the button from its current offset back to 0.
     */
    private void animateKeyboardHide() {
        if (!TextUtils.isEmpty(edtNewPasswordAgain.getError())
                || !TextUtils.isEmpty(edtNewPassword.getError())
                || !TextUtils.isEmpty(edtOldPassword.getError())) {
            return;
        }
        runOnUiThread(() -> {
            Utils.hideSoftKeyboard(this);
            ViewAnimator.animate(btnConfirm)
                    .translationY(btnConfirm.getTranslationY(), 0.f)
                    .duration(200)
                    .start();
        });
    }

    /**
     * Started only after a successful password change. If there is no connection, just a toast
     * appears, and the user stays on this screen with the fields already cleared.
     */
    private void logOut() {
        if (!Utils.checkInternetConnection(this)){
            Toast toast = Toasty.error(this, getString(R.string.label_not_connect_internet), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        try {
            Map mapParam = RequestParam.logoutParam();
            // Uses the same domain fallback as changePassword. Version "3" again appends
            // "api/user/", but other versions append "vbcs/functions/user/".
            String master = SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "").equals("") ? "https://vms-cms.example" : SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN","");
            String tokenFirebase = SharePrefUtils.getString("KEY_TOKEN_FIREBASE", "");
            String URL_LOGOUT = master + (SharePrefUtils.getString("KEY_REMEMBER_API_VERSION", "").equals("3") ?
                    "api/user/" :
                    "vbcs/functions/user/");

            ApiClient.getApiService(this, URL_LOGOUT)
                    .logout(mapParam,  SharePrefUtils.getString("KEY_TOKEN",""),tokenFirebase).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<JsonObject>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onNext(JsonObject response) {
                            dismissProgressDialog(progressDialog);
                            if (response == null)
                                return;
                            try {
                                if (Utils.checkTokenInvalid(response)) {
                                    tokenExpired();
                                } else {
                                    int errorCode = response.get("code").getAsInt();
                                    if (errorCode == 200) {
                                        // On code 200, opens LoginActivity and then tears the
                                        // session down: notifications, the expiry flag, the camera
                                        // and site caches, permissions, the activity found by
                                        // scanForActivity, and every preference through
                                        // SharePrefUtils.clearAll. Finally it finishes this
                                        // activity.
                                        showActivity(LoginActivity.class);
                                        clearNotification();
                                        isExpired = false;
                                        CacheListCamera.getInstance().clearListCamera();
                                        CacheListCamera.getInstance().clearSiteName();
                                        PermissionUtils.getInstance().clear();
                                        if(Utils.scanForActivity(getApplicationContext()) != null){
                                            Utils.scanForActivity(getApplicationContext()).finish();
                                        }
                                        SharePrefUtils.clearAll();
                                        finish();
                                    } else {
                                        Toast toast = Toasty.error(getApplicationContext(), getString(R.string.label_logout_err), Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    }
                                }
                            } catch (Exception e) {
                                // Unreadable responses are only logged here, with no toast, so the
                                // user stays on this screen.
                                Log.e(TAG, e.getMessage(), e);
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissProgressDialog(progressDialog);
                            Log.e(TAG, e.getMessage(), e);
                            Toasty.error(getApplicationContext(), getString(R.string.label_logout_err), Toast.LENGTH_LONG).show();
                            e.printStackTrace();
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

    /**
     * Shows the invalid-token toast, opens LoginActivity and finishes the activity that
     * scanForActivity resolves from this context.
     */
    private void tokenExpired() {
        Toast toast = Toasty.error(this, getString(R.string.label_token_is_valid), Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        showActivity(LoginActivity.class);
        Utils.scanForActivity(this).finish();
    }

    @Override
    public void onBackPressed() {
        if (isExpired) {
            handleExpired();
            return;
        }
        resetTimeExpired();
        if (checkNoChange()) {
            super.onBackPressed();
        } else showDialogBack();

    }

    /**
     * Uses the raw field text without trimming, so a field holding only spaces counts as a change
     * and triggers the dialog.
     */
    private boolean checkNoChange(){
        if (TextUtils.isEmpty(edtOldPassword.getText())
            && TextUtils.isEmpty(edtNewPassword.getText())
            && TextUtils.isEmpty(edtNewPasswordAgain.getText())) return true;
        return false;
    }

    /**
     * The positive button finishes the activity directly, while the negative button or the close
     * icon only dismiss the dialog. It can't be cancelled by back or by an outside tap, so one of
     * those buttons must be used.
     */
    private void showDialogBack() {
        LayoutInflater inflater = LayoutInflater.from(this);

        View viewInfo = inflater.inflate(R.layout.dialog_confirm_back, null, false);

        ImageButton btnClose = viewInfo.findViewById(R.id.ic_close);

        CustomerDialog dialog = new CustomerDialog(this)
                .addLayoutButtonPanel(R.layout.layout_button_yes_or_no_dialog,
                        getString(R.string.text_dialog_access),
                        getString(R.string.text_dialog_cancel),
                        (dialogs, v) -> {
                            switch (v.getId()) {
                                case R.id.btn_positive:
                                    finish();
                                    break;
                                case R.id.btn_negative:
                                    dialogs.dismiss();
                                    break;
                            }
                        }
                ).setContainerView(viewInfo)
                .setDialogRadius(27)
                .setTransparentDialog(true)
                .setDialogWidthSizeWithRate(0.90f)
                .setIsCancelable(false)
                .setCanCancelOutside(false);

        dialog.show();

        // The close listener is attached after dialog is built because the lambda needs the dialog
        // instance.
        btnClose.setOnClickListener(v -> dialog.dismiss());
    }
    /**
     * Typing in the new-password field shows its delete icon, hides its warning and switches it to
     * the focus background. Emptying the field only hides the icon, so the warning does not come
     * back until the next submit.
     */
    TextWatcher textWatcherNewPass = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(s)) {
                imgDeleteNewPass.setVisibility(View.VISIBLE);
                tvWarningNewPass.setVisibility(View.GONE);
                changeFocusInputBackground(llNewPassword);
            } else imgDeleteNewPass.setVisibility(View.GONE);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Gives the current-password field the same behaviour: non-empty text clears its warning flag
     * and highlights it, and empty text hides the delete icon.
     */
    TextWatcher textWatcherCurrentPass = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(s)) {
                imgDeleteCurrentPass.setVisibility(View.VISIBLE);
                tvWarningOldPass.setVisibility(View.GONE);
                changeFocusInputBackground(llOldPassword);
            } else imgDeleteCurrentPass.setVisibility(View.GONE);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Gives the confirmation field the same behaviour; clearing its warning here is what lets
     * resetFocusInputBackground neutralise its background again.
     */
    TextWatcher textWatcherConfirmNewPass = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(s)) {
                imgDeleteConfirmNewPass.setVisibility(View.VISIBLE);
                tvWarningConfirmPass.setVisibility(View.GONE);
                changeFocusInputBackground(llConfirmNewPassword);
            } else imgDeleteConfirmNewPass.setVisibility(View.GONE);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
