/*
 * Looks up the two layout rows of the home screen by ID and assigns them to the activity, then
 * clears them on unbind; the base class handles the inherited views.
 */
package com.jalrolix.cameraplatform.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.jalrolix.cameraplatform.R;

public class HomeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private HomeActivity target;

  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rlCloudCamera = Utils.findRequiredViewAsType(source, R.id.rl_cloud_camera, "field 'rlCloudCamera'", RelativeLayout.class);
    target.rlLocalCamera = Utils.findRequiredViewAsType(source, R.id.rl_local_camera, "field 'rlLocalCamera'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of touching the activity again.
    this.target = null;

    target.rlCloudCamera = null;
    target.rlLocalCamera = null;

    super.unbind();
  }
}
