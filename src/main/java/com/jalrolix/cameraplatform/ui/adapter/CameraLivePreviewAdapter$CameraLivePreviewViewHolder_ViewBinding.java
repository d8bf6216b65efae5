/*
 * Looks up each view of a live preview tile by id in the given root and stores it in the matching
 * holder field, then clears those fields again on unbind. The constructor must run before the
 * holder's view fields are used. Unbind may run only once per instance, because a second call
 * finds the target already null and throws.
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
import com.jalrolix.cameraplatform.phcplayer.ui.PhcVideoView;
import com.wang.avi.AVLoadingIndicatorView;

public class CameraLivePreviewAdapter$CameraLivePreviewViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder that receives the views. It is set by the constructor and set to null by unbind, which
   * is how a repeated unbind is detected.
   */
  private CameraLivePreviewAdapter.CameraLivePreviewViewHolder target;

  public CameraLivePreviewAdapter$CameraLivePreviewViewHolder_ViewBinding(
      CameraLivePreviewAdapter.CameraLivePreviewViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: if an id is absent from the inflated layout, or the view there has
    // another type, the call throws, and the quoted field name appears in that error. The lookups
    // do not depend on one another, so their order does not matter.
    target.rlFrame = Utils.findRequiredViewAsType(source, R.id.ll_frame, "field 'rlFrame'", LinearLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videocph_live, "field 'videoView'", PhcVideoView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", AVLoadingIndicatorView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", AppCompatTextView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", FrameLayout.class);
    target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'layoutLoading'", LinearLayout.class);
    target.llError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'llError'", LinearLayout.class);
    target.tvCameraStatus = Utils.findRequiredViewAsType(source, R.id.tv_camera_status, "field 'tvCameraStatus'", TextView.class);
    target.btn_zoom = Utils.findRequiredViewAsType(source, R.id.btn_zoom, "field 'btn_zoom'", ImageButton.class);
    target.btn_options = Utils.findRequiredViewAsType(source, R.id.btn_options, "field 'btn_options'", ImageButton.class);
    // The resolution badge id is bound as an ImageView, so the layout must hold an image view
    // under that id for the cast to succeed.
    target.imgResolution = Utils.findRequiredViewAsType(source, R.id.tv_label_resolution, "field 'imgResolution'", ImageView.class);
    target.llCameraOffline = Utils.findRequiredViewAsType(source, R.id.ll_camera_offline, "field 'llCameraOffline'", LinearLayout.class);
    target.llNoCamera = Utils.findRequiredViewAsType(source, R.id.ll_no_camera, "field 'llNoCamera'", LinearLayout.class);
    target.tvNoCamera = Utils.findRequiredViewAsType(source, R.id.tv_no_camera, "field 'tvNoCamera'", TextView.class);
    target.tvCameraOffline = Utils.findRequiredViewAsType(source, R.id.tv_camera_offline, "field 'tvCameraOffline'", TextView.class);
    target.tvNoDataCamera = Utils.findRequiredViewAsType(source, R.id.tv_no_data_camera, "field 'tvNoDataCamera'", TextView.class);
    target.imgCameraOffline = Utils.findRequiredViewAsType(source, R.id.img_camera_offline, "field 'imgCameraOffline'", ImageView.class);
    target.isPtz = Utils.findRequiredViewAsType(source, R.id.is_ptz, "field 'isPtz'", ImageView.class);
    target.imgNoCamera = Utils.findRequiredViewAsType(source, R.id.img_ic_no_camera, "field 'imgNoCamera'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The field is copied to a local before it is cleared, so the holder's fields can still be
    // nulled after this binding drops its own reference.
    CameraLivePreviewAdapter.CameraLivePreviewViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field releases the holder's references to the layout. Holder code that
    // touches these fields after this point gets null.
    target.rlFrame = null;
    target.videoView = null;
    target.progressBar = null;
    target.tvLocation = null;
    target.emptyView = null;
    target.layoutLoading = null;
    target.llError = null;
    target.tvCameraStatus = null;
    target.btn_zoom = null;
    target.btn_options = null;
    target.imgResolution = null;
    target.llCameraOffline = null;
    target.llNoCamera = null;
    target.tvNoCamera = null;
    target.tvCameraOffline = null;
    target.tvNoDataCamera = null;
    target.imgCameraOffline = null;
    target.isPtz = null;
    target.imgNoCamera = null;
  }
}
