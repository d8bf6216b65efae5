/*
 * Binds the playback tile's views to the holder's fields by resource id, and clears them again.
 * The constructor looks up each view under source and assigns it to the matching field. unbind
 * nulls the same fields and drops its own reference to the holder, so the holder no longer keeps
 * the tile's views.
 */
package com.jalrolix.cameraplatform.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.cameraplatform.R;
import com.jalrolix.cameraplatform.customview.PlayerViewExo;
import com.wang.avi.AVLoadingIndicatorView;

public class CameraPlayBackAdapter$CameraPlayBackViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. It is set to null by the first unbind, which then marks
   * the bindings as cleared.
   */
  private CameraPlayBackAdapter.CameraPlayBackViewHolder target;

  /**
   * source is the inflated item view. Each findRequiredViewAsType call throws when the id is
   * absent under source or the view is not of the named class, so the layout must contain all
   * fourteen ids.
   */
  public CameraPlayBackAdapter$CameraPlayBackViewHolder_ViewBinding(
      CameraPlayBackAdapter.CameraPlayBackViewHolder target, View source) {
    this.target = target;

    target.rlFrame = Utils.findRequiredViewAsType(source, R.id.ll_frame, "field 'rlFrame'", LinearLayout.class);
    target.playerView = Utils.findRequiredViewAsType(source, R.id.video_live_view, "field 'playerView'", PlayerViewExo.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", AVLoadingIndicatorView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", AppCompatTextView.class);
    target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'layoutLoading'", LinearLayout.class);
    target.tvNoCamera = Utils.findRequiredViewAsType(source, R.id.tv_no_camera, "field 'tvNoCamera'", TextView.class);
    target.llError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'llError'", LinearLayout.class);
    target.tvCameraStatus = Utils.findRequiredViewAsType(source, R.id.tv_camera_status, "field 'tvCameraStatus'", TextView.class);
    target.btn_zoom = Utils.findRequiredViewAsType(source, R.id.btn_zoom, "field 'btn_zoom'", ImageButton.class);
    target.btn_options = Utils.findRequiredViewAsType(source, R.id.btn_options, "field 'btn_options'", ImageButton.class);
    target.imgResolution = Utils.findRequiredViewAsType(source, R.id.tv_label_resolution, "field 'imgResolution'", ImageView.class);
    target.imgNoData = Utils.findRequiredViewAsType(source, R.id.img_no_data, "field 'imgNoData'", ImageView.class);
    target.llHeader = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'llHeader'", LinearLayout.class);
    target.camPlayback = Utils.findRequiredViewAsType(source, R.id.camPlayback, "field 'camPlayback'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CameraPlayBackAdapter.CameraPlayBackViewHolder target = this.target;
    // A second call finds target already null and throws, so unbind may run only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are cleared; mPlayer and the stream factory on the holder are left
    // untouched.
    target.rlFrame = null;
    target.playerView = null;
    target.progressBar = null;
    target.tvLocation = null;
    target.layoutLoading = null;
    target.tvNoCamera = null;
    target.llError = null;
    target.tvCameraStatus = null;
    target.btn_zoom = null;
    target.btn_options = null;
    target.imgResolution = null;
    target.imgNoData = null;
    target.llHeader = null;
    target.camPlayback = null;
  }
}
