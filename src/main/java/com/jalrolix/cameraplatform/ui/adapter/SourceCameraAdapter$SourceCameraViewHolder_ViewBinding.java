/*
 * Connects a SourceCameraViewHolder to the views in its row. The constructor finds the camera name
 * text, the camera image and the no-image layout by id; the name field is read from the view whose
 * id is tv_nameCamera_s. A missing view or one of another type fails at once. unbind clears the
 * three fields and drops the holder, and calling it again throws IllegalStateException.
 */
package com.jalrolix.cameraplatform.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.cameraplatform.R;

public class SourceCameraAdapter$SourceCameraViewHolder_ViewBinding implements Unbinder {
  private SourceCameraAdapter.SourceCameraViewHolder target;

  public SourceCameraAdapter$SourceCameraViewHolder_ViewBinding(
      SourceCameraAdapter.SourceCameraViewHolder target, View source) {
    this.target = target;

    target.tv_nameCamera = Utils.findRequiredViewAsType(source, R.id.tv_nameCamera_s, "field 'tv_nameCamera'", TextView.class);
    target.img_camera_source = Utils.findRequiredViewAsType(source, R.id.img_camera_source, "field 'img_camera_source'", ImageView.class);
    target.ll_no_camera = Utils.findRequiredViewAsType(source, R.id.ll_no_camera, "field 'll_no_camera'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SourceCameraAdapter.SourceCameraViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_nameCamera = null;
    target.img_camera_source = null;
    target.ll_no_camera = null;
  }
}
