/*
 * Binds the login screen into its activity: username, password and captcha inputs with their clear
 * icons and warning labels, the captcha image and its refresh icon, lock, hotline and error
 * labels, remember-login controls, a settings icon and the layout containers around them. The base
 * binding runs first; unbind nulls each field again and then calls the base unbind.
 */
package com.jalrolix.cameraplatform.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jalrolix.cameraplatform.R;

public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Null once unbind has run; a second unbind uses that to fail fast.
   */
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Falls back to the window's decor view when no explicit root is given.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    super(target, source);

    this.target = target;

    // btnLogin is cast to LinearLayout, so the view with btn_login must be that class or a
    // subclass, or this lookup throws.
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", LinearLayout.class);
    target.edtUsername = Utils.findRequiredViewAsType(source, R.id.edt_username, "field 'edtUsername'", EditText.class);
    // Several IDs differ from the field names: edt_pass fills edtPassword, tv_lock_15m fills
    // tvLocked, ll_main_login fills llPanelMainLogin and checkbox_remember fills cbRememberLogin;
    // change the layout ID and the line that binds it together.
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_pass, "field 'edtPassword'", EditText.class);
    target.imgCaptcha = Utils.findRequiredViewAsType(source, R.id.img_captcha, "field 'imgCaptcha'", ImageView.class);
    target.edtCaptcha = Utils.findRequiredViewAsType(source, R.id.edt_captcha, "field 'edtCaptcha'", EditText.class);
    target.llCaptcha = Utils.findRequiredViewAsType(source, R.id.ll_captcha, "field 'llCaptcha'", LinearLayout.class);
    target.imgShowPass = Utils.findRequiredViewAsType(source, R.id.img_show_pass, "field 'imgShowPass'", ImageView.class);
    target.tvLocked = Utils.findRequiredViewAsType(source, R.id.tv_lock_15m, "field 'tvLocked'", TextView.class);
    target.imgReCaptcha = Utils.findRequiredViewAsType(source, R.id.img_re_captcha, "field 'imgReCaptcha'", ImageView.class);
    target.llPanelMainLogin = Utils.findRequiredViewAsType(source, R.id.ll_main_login, "field 'llPanelMainLogin'", LinearLayout.class);
    target.tvHotLine = Utils.findRequiredViewAsType(source, R.id.tv_hot_line, "field 'tvHotLine'", TextView.class);
    target.llUserName = Utils.findRequiredViewAsType(source, R.id.ll_username, "field 'llUserName'", LinearLayout.class);
    target.llPassword = Utils.findRequiredViewAsType(source, R.id.ll_password, "field 'llPassword'", LinearLayout.class);
    target.frFooter = Utils.findRequiredViewAsType(source, R.id.fr_footer, "field 'frFooter'", FrameLayout.class);
    // The three delete icons pair with the username, password and captcha inputs by name only; no
    // link between them is made here.
    target.imgDeleteUserName = Utils.findRequiredViewAsType(source, R.id.img_delete_user_name, "field 'imgDeleteUserName'", ImageView.class);
    target.imgDeletePass = Utils.findRequiredViewAsType(source, R.id.img_delete_pass, "field 'imgDeletePass'", ImageView.class);
    target.imgDeleteCaptcha = Utils.findRequiredViewAsType(source, R.id.img_delete_captcha, "field 'imgDeleteCaptcha'", ImageView.class);
    target.llInputCaptcha = Utils.findRequiredViewAsType(source, R.id.ll_input_captcha, "field 'llInputCaptcha'", LinearLayout.class);
    target.tvWarningUserName = Utils.findRequiredViewAsType(source, R.id.tv_warning_username, "field 'tvWarningUserName'", TextView.class);
    target.tvWarningPass = Utils.findRequiredViewAsType(source, R.id.tv_warning_pass, "field 'tvWarningPass'", TextView.class);
    // Username and password each have two warning labels; tv_warning_passVl ends in a lowercase l
    // while its field ends in VL.
    target.tvWarningUserNameVL = Utils.findRequiredViewAsType(source, R.id.tv_warning_usernameVL, "field 'tvWarningUserNameVL'", TextView.class);
    target.tvWarningPassVL = Utils.findRequiredViewAsType(source, R.id.tv_warning_passVl, "field 'tvWarningPassVL'", TextView.class);
    target.tvWarningUserCaptcha = Utils.findRequiredViewAsType(source, R.id.tv_warning_captcha, "field 'tvWarningUserCaptcha'", TextView.class);
    target.tvErr = Utils.findRequiredViewAsType(source, R.id.tv_err, "field 'tvErr'", TextView.class);
    target.llRememberLogin = Utils.findRequiredViewAsType(source, R.id.ll_remember_login, "field 'llRememberLogin'", LinearLayout.class);
    target.cbRememberLogin = Utils.findRequiredViewAsType(source, R.id.checkbox_remember, "field 'cbRememberLogin'", CheckBox.class);
    // llLogin is bound as a LinearLayout from ct_login; the cast follows the declared
    // type, not the field name.
    target.llLogin = Utils.findRequiredViewAsType(source, R.id.ct_login, "field 'llLogin'", LinearLayout.class);
    // img_setting fills img_icSetting, the one field here named in snake case.
    target.img_icSetting = Utils.findRequiredViewAsType(source, R.id.img_setting, "field 'img_icSetting'", ImageView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Reading into a local and nulling the field first means a repeated unbind throws instead of
    // clearing an already released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLogin = null;
    target.edtUsername = null;
    target.edtPassword = null;
    target.imgCaptcha = null;
    target.edtCaptcha = null;
    target.llCaptcha = null;
    target.imgShowPass = null;
    target.tvLocked = null;
    target.imgReCaptcha = null;
    target.llPanelMainLogin = null;
    target.tvHotLine = null;
    target.llUserName = null;
    target.llPassword = null;
    target.frFooter = null;
    target.imgDeleteUserName = null;
    target.imgDeletePass = null;
    target.imgDeleteCaptcha = null;
    target.llInputCaptcha = null;
    target.tvWarningUserName = null;
    target.tvWarningPass = null;
    target.tvWarningUserNameVL = null;
    target.tvWarningPassVL = null;
    target.tvWarningUserCaptcha = null;
    target.tvErr = null;
    target.llRememberLogin = null;
    target.cbRememberLogin = null;
    target.llLogin = null;
    target.img_icSetting = null;

    // Called last, so the base class clears its shared views after this class's own.
    super.unbind();
  }
}
