/*
 * Fills VideoPushFragment's view fields from its inflated layout and sets them back to null on
 * unbind. Every lookup is required, so the layout must contain all twenty ids, both the portrait
 * controls and the landscape ones such as stream_layout_land and btn_live_land. A missing id or a
 * view of the wrong type makes findRequiredViewAsType throw, naming the field in the message. The
 * target reference is cleared at the start of unbind, so a second call throws
 * IllegalStateException instead of clearing again.
 */
package com.jalrolix.cameraplatform.ui.fragment;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.cameraplatform.R;

public class VideoPushFragment_ViewBinding implements Unbinder {
  private VideoPushFragment target;

  /**
   * The casts must match the field types: cameraView must be a SurfaceView, toolbar, toolbar_full
   * and stream_layout_land RelativeLayouts, ll_no_permission, ll_location and stream_layout
   * LinearLayouts, and the rest ImageViews.
   */
  public VideoPushFragment_ViewBinding(VideoPushFragment target, View source) {
    this.target = target;

    target.cameraView = Utils.findRequiredViewAsType(source, R.id.cameraView, "field 'cameraView'", SurfaceView.class);
    target.btn_live = Utils.findRequiredViewAsType(source, R.id.btn_live, "field 'btn_live'", ImageView.class);
    target.switch_camera = Utils.findRequiredViewAsType(source, R.id.switch_camera, "field 'switch_camera'", ImageView.class);
    target.btn_full_screen = Utils.findRequiredViewAsType(source, R.id.btn_full_screen, "field 'btn_full_screen'", ImageView.class);
    target.toolbar_setting = Utils.findRequiredViewAsType(source, R.id.toolbar_setting, "field 'toolbar_setting'", ImageView.class);
    target.toolbar_mic = Utils.findRequiredViewAsType(source, R.id.toolbar_mic, "field 'toolbar_mic'", ImageView.class);
    target.toolbar_drawer = Utils.findRequiredViewAsType(source, R.id.toolbar_drawer, "field 'toolbar_drawer'", ImageView.class);
    target.toolbar_full = Utils.findRequiredViewAsType(source, R.id.toolbar_full, "field 'toolbar_full'", RelativeLayout.class);
    target.toolbar_full_mic = Utils.findRequiredViewAsType(source, R.id.toolbar_full_mic, "field 'toolbar_full_mic'", ImageView.class);
    target.toolbar_full_location = Utils.findRequiredViewAsType(source, R.id.toolbar_full_location, "field 'toolbar_full_location'", ImageView.class);
    target.toolbar_full_setting = Utils.findRequiredViewAsType(source, R.id.toolbar_full_setting, "field 'toolbar_full_setting'", ImageView.class);
    target.btn_img_location = Utils.findRequiredViewAsType(source, R.id.btn_img_location, "field 'btn_img_location'", ImageView.class);
    target.ll_no_permission = Utils.findRequiredViewAsType(source, R.id.ll_no_permission, "field 'll_no_permission'", LinearLayout.class);
    target.ll_location = Utils.findRequiredViewAsType(source, R.id.ll_location, "field 'll_location'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.stream_layout_land = Utils.findRequiredViewAsType(source, R.id.stream_layout_land, "field 'stream_layout_land'", RelativeLayout.class);
    // The field name differs from its id: btn_switch_camera_land is bound to
    // R.id.switch_camera_land, so renaming either side means changing this line.
    target.btn_switch_camera_land = Utils.findRequiredViewAsType(source, R.id.switch_camera_land, "field 'btn_switch_camera_land'", ImageView.class);
    target.btn_live_land = Utils.findRequiredViewAsType(source, R.id.btn_live_land, "field 'btn_live_land'", ImageView.class);
    target.btn_full_screen_land = Utils.findRequiredViewAsType(source, R.id.btn_full_screen_land, "field 'btn_full_screen_land'", ImageView.class);
    target.stream_layout = Utils.findRequiredViewAsType(source, R.id.stream_layout, "field 'stream_layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    VideoPushFragment target = this.target;
    // A null target means this binding was already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is set to null so the fragment holds no views after unbind; code running later in
    // the fragment sees null references.
    target.cameraView = null;
    target.btn_live = null;
    target.switch_camera = null;
    target.btn_full_screen = null;
    target.toolbar_setting = null;
    target.toolbar_mic = null;
    target.toolbar_drawer = null;
    target.toolbar_full = null;
    target.toolbar_full_mic = null;
    target.toolbar_full_location = null;
    target.toolbar_full_setting = null;
    target.btn_img_location = null;
    target.ll_no_permission = null;
    target.ll_location = null;
    target.toolbar = null;
    target.stream_layout_land = null;
    target.btn_switch_camera_land = null;
    target.btn_live_land = null;
    target.btn_full_screen_land = null;
    target.stream_layout = null;
  }
}
