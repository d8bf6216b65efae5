/*
 * Binds the warning-handling form into its activity: several text labels, two more TextViews for
 * video entries, three spinners, save and cancel buttons, a warning image and a no-camera panel.
 * The base binding runs first, and unbind clears these fields before it hands off to the base
 * class.
 */
package com.jalrolix.cameraplatform.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jalrolix.cameraplatform.R;

public class HandlingWarningsActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held only between construction and unbind; null marks the binding as already cleared.
   */
  private HandlingWarningsActivity target;

  public HandlingWarningsActivity_ViewBinding(HandlingWarningsActivity target) {
    // Searches the whole window, so every ID below must exist somewhere in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public HandlingWarningsActivity_ViewBinding(HandlingWarningsActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws IllegalStateException if its ID is absent or the view is not of the given
    // class; the quoted field text names the field in that message.
    target.name_camera_WN = Utils.findRequiredViewAsType(source, R.id.name_camera_WN, "field 'name_camera_WN'", TextView.class);
    target.title_handling = Utils.findRequiredViewAsType(source, R.id.title_handling, "field 'title_handling'", TextView.class);
    target.name_time_WN = Utils.findRequiredViewAsType(source, R.id.name_time_WN, "field 'name_time_WN'", TextView.class);
    target.name_fc_WN = Utils.findRequiredViewAsType(source, R.id.name_fc_WN, "field 'name_fc_WN'", TextView.class);
    target.type_events = Utils.findRequiredViewAsType(source, R.id.type_events, "field 'type_events'", TextView.class);
    target.name_address_WN = Utils.findRequiredViewAsType(source, R.id.name_address_WN, "field 'name_address_WN'", TextView.class);
    // Both video entries are bound as TextView, so the activity can use only TextView methods on
    // them.
    target.click_view_video = Utils.findRequiredViewAsType(source, R.id.click_view_video, "field 'click_view_video'", TextView.class);
    target.click_htr_video = Utils.findRequiredViewAsType(source, R.id.click_htr_video, "field 'click_htr_video'", TextView.class);
    // The three spinners are looked up by ID alone, with no adapter or listener attached here.
    target.priority_level_tv_hd = Utils.findRequiredViewAsType(source, R.id.priority_level_tv_hd, "field 'priority_level_tv_hd'", Spinner.class);
    target.priority_level_tv_st = Utils.findRequiredViewAsType(source, R.id.priority_level_tv_st, "field 'priority_level_tv_st'", Spinner.class);
    target.user_spinner_handle = Utils.findRequiredViewAsType(source, R.id.user_spinner_handle, "field 'user_spinner_handle'", Spinner.class);
    target.btn_cancel_WN = Utils.findRequiredViewAsType(source, R.id.btn_cancel_WN, "field 'btn_cancel_WN'", Button.class);
    target.btn_save_WN = Utils.findRequiredViewAsType(source, R.id.btn_save_WN, "field 'btn_save_WN'", Button.class);
    target.imgWarning = Utils.findRequiredViewAsType(source, R.id.img_warning, "field 'imgWarning'", ImageView.class);
    target.ll_no_camera = Utils.findRequiredViewAsType(source, R.id.ll_no_camera, "field 'll_no_camera'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HandlingWarningsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared before super.unbind, so the base class releases its own views last.
    target.name_camera_WN = null;
    target.title_handling = null;
    target.name_time_WN = null;
    target.name_fc_WN = null;
    target.type_events = null;
    target.name_address_WN = null;
    target.click_view_video = null;
    target.click_htr_video = null;
    target.priority_level_tv_hd = null;
    target.priority_level_tv_st = null;
    target.user_spinner_handle = null;
    target.btn_cancel_WN = null;
    target.btn_save_WN = null;
    target.imgWarning = null;
    target.ll_no_camera = null;

    super.unbind();
  }
}
