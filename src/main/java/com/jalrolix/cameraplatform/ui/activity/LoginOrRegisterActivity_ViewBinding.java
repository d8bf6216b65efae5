/*
 * Connects LoginOrRegisterActivity's two button fields to the btn_login and btn_register views
 * found under a root view, and clears them in unbind. The one-argument constructor uses the
 * window's decor view as root. Each lookup throws if its view is missing or has the wrong type.
 * unbind works once; a second call throws IllegalStateException.
 */
package com.jalrolix.cameraplatform.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.jalrolix.cameraplatform.R;

public class LoginOrRegisterActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LoginOrRegisterActivity target;

  public LoginOrRegisterActivity_ViewBinding(LoginOrRegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginOrRegisterActivity_ViewBinding(LoginOrRegisterActivity target, View source) {
    super(target, source);

    this.target = target;

    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", LinearLayout.class);
    target.btn_register = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'btn_register'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LoginOrRegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_login = null;
    target.btn_register = null;

    super.unbind();
  }
}
