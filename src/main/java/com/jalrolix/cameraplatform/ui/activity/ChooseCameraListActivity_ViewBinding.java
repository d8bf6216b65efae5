/*
 * Binds the activity's view fields to views of its layout by id and clears them again on unbind.
 * The one-argument constructor uses the window's decor view as the root. The two-argument
 * constructor lets the base binding bind first, then looks up each field's view, failing with an
 * exception that names the field when a view is missing or has the wrong type. unbind nulls these
 * fields before the base binding unbinds, and a second call throws IllegalStateException.
 */
package com.jalrolix.cameraplatform.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.jalrolix.cameraplatform.R;

public class ChooseCameraListActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set in the constructor and cleared by unbind, which uses null here to detect a repeat call.
   */
  private ChooseCameraListActivity target;

  public ChooseCameraListActivity_ViewBinding(ChooseCameraListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChooseCameraListActivity_ViewBinding(ChooseCameraListActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup passes a field description so that a missing or mistyped view reports which
    // field failed.
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rlNoData'", RelativeLayout.class);
    target.llCamera = Utils.findRequiredViewAsType(source, R.id.ll_camera, "field 'llCamera'", LinearLayout.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
    target.imgDeleteText = Utils.findRequiredViewAsType(source, R.id.img_delete_all, "field 'imgDeleteText'", ImageView.class);
    target.tvSearchResult = Utils.findRequiredViewAsType(source, R.id.tv_search_result, "field 'tvSearchResult'", TextView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    target.btnToggleAll = Utils.findRequiredViewAsType(source, R.id.toggle_all, "field 'btnToggleAll'", LinearLayout.class);
    target.btnTogglePtz = Utils.findRequiredViewAsType(source, R.id.toggle_ptz, "field 'btnTogglePtz'", LinearLayout.class);
    target.toggleAllTv = Utils.findRequiredViewAsType(source, R.id.toggle_all_txt, "field 'toggleAllTv'", TextView.class);
    target.togglePtzTv = Utils.findRequiredViewAsType(source, R.id.toggle_ptz_txt, "field 'togglePtzTv'", TextView.class);
    target.refreshLayoutCamera = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_camera, "field 'refreshLayoutCamera'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ChooseCameraListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any further unbind call throws instead of running
    // again.
    this.target = null;

    target.rlNoData = null;
    target.llCamera = null;
    target.edtSearch = null;
    target.imgDeleteText = null;
    target.tvSearchResult = null;
    target.tvNoData = null;
    target.btnConfirm = null;
    target.btnCancel = null;
    target.btnToggleAll = null;
    target.btnTogglePtz = null;
    target.toggleAllTv = null;
    target.togglePtzTv = null;
    target.refreshLayoutCamera = null;

    super.unbind();
  }
}
