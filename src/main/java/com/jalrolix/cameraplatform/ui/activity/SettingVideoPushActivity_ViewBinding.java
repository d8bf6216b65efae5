/*
 * Attaches a SettingVideoPushActivity's controls to its fields: a radio group with its two radio
 * buttons, six spinners, and a save and a cancel button. All lookups happen once, in the
 * constructor, against a root view. unbind clears the same fields, then calls the base unbind, and
 * may run only once.
 */
package com.jalrolix.cameraplatform.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import butterknife.internal.Utils;

import com.jalrolix.cameraplatform.R;

public class SettingVideoPushActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SettingVideoPushActivity target;

  public SettingVideoPushActivity_ViewBinding(SettingVideoPushActivity target) {
    // The window's decor view is used as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public SettingVideoPushActivity_ViewBinding(SettingVideoPushActivity target, View source) {
    super(target, source);

    this.target = target;

    // The group and its two buttons are bound separately. Each must exist in the layout with the
    // stated class, or the lookup throws and names the quoted field.
    target.btn_btnGroup = Utils.findRequiredViewAsType(source, R.id.btn_btnGroup, "field 'btn_btnGroup'", RadioGroup.class);
    target.btn_stereo = Utils.findRequiredViewAsType(source, R.id.btn_stereo, "field 'btn_stereo'", RadioButton.class);
    target.btn_mono = Utils.findRequiredViewAsType(source, R.id.btn_mono, "field 'btn_mono'", RadioButton.class);
    target.spinner_resolution = Utils.findRequiredViewAsType(source, R.id.spinner_resolution, "field 'spinner_resolution'", Spinner.class);
    target.spinner_fps = Utils.findRequiredViewAsType(source, R.id.spinner_fps, "field 'spinner_fps'", Spinner.class);
    target.spinner_iframe = Utils.findRequiredViewAsType(source, R.id.spinner_iframe, "field 'spinner_iframe'", Spinner.class);
    target.spinner_bitrate = Utils.findRequiredViewAsType(source, R.id.spinner_bitrate, "field 'spinner_bitrate'", Spinner.class);
    target.spinner_samplerate = Utils.findRequiredViewAsType(source, R.id.spinner_samplerate, "field 'spinner_samplerate'", Spinner.class);
    target.btn_save_WN = Utils.findRequiredViewAsType(source, R.id.btn_save_WN, "field 'btn_save_WN'", Button.class);
    target.btn_cancel_WN = Utils.findRequiredViewAsType(source, R.id.btn_cancel_WN, "field 'btn_cancel_WN'", Button.class);
    target.spinner_frequency = Utils.findRequiredViewAsType(source, R.id.spinner_frequency, "field 'spinner_frequency'", Spinner.class);
  }

  @Override
  public void unbind() {
    SettingVideoPushActivity target = this.target;
    // The target is cleared on the first pass, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_btnGroup = null;
    target.btn_stereo = null;
    target.btn_mono = null;
    target.spinner_resolution = null;
    target.spinner_fps = null;
    target.spinner_iframe = null;
    target.spinner_bitrate = null;
    target.spinner_samplerate = null;
    target.btn_save_WN = null;
    target.btn_cancel_WN = null;
    target.spinner_frequency = null;

    // Base bindings are released only after this class's own fields.
    super.unbind();
  }
}
