/*
 * Fills SettingFragment's bound view fields from its inflated layout and sets them back to null on
 * unbind. The constructor looks up each id and casts the view to the field's type; a missing view
 * or a wrong type makes findRequiredViewAsType throw, naming the field in the message. unbind
 * works once only: the target reference is cleared first, so a second call throws
 * IllegalStateException.
 */
package com.jalrolix.cameraplatform.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.cameraplatform.R;

public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  /**
   * All eight ids must be in the source view before createView uses the fields.
   */
  public SettingFragment_ViewBinding(SettingFragment target, View source) {
    this.target = target;

    target.llUser = Utils.findRequiredViewAsType(source, R.id.ll_user, "field 'llUser'", LinearLayout.class);
    target.llChangePassword = Utils.findRequiredViewAsType(source, R.id.ll_change_password, "field 'llChangePassword'", LinearLayout.class);
    target.llChangeLanguage = Utils.findRequiredViewAsType(source, R.id.ll_change_language, "field 'llChangeLanguage'", LinearLayout.class);
    target.llContact = Utils.findRequiredViewAsType(source, R.id.ll_contact, "field 'llContact'", LinearLayout.class);
    target.llLogout = Utils.findRequiredViewAsType(source, R.id.ll_logout, "field 'llLogout'", LinearLayout.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUserName'", TextView.class);
    target.tv_language = Utils.findRequiredViewAsType(source, R.id.tv_language, "field 'tv_language'", TextView.class);
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingFragment target = this.target;
    // A null target means unbind already ran for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llUser = null;
    target.llChangePassword = null;
    target.llChangeLanguage = null;
    target.llContact = null;
    target.llLogout = null;
    target.tvUserName = null;
    target.tv_language = null;
    target.tv_version = null;
  }
}
