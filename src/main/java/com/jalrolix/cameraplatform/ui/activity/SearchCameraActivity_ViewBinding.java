/*
 * Binds SearchCameraActivity's search field, clear icon, result and empty-state views, confirm
 * button, refreshable scrolling camera list and two toggle rows with their labels, then releases
 * them in unbind. As in the other bindings here, super runs first in the constructor and last in
 * unbind. Every lookup is required, and unbind may run only once.
 */
package com.jalrolix.cameraplatform.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.jalrolix.cameraplatform.R;

public class SearchCameraActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SearchCameraActivity target;

  /**
   * Searches from the window's decor view, so the content view must already be set when this runs.
   */
  public SearchCameraActivity_ViewBinding(SearchCameraActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchCameraActivity_ViewBinding(SearchCameraActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rlNoData'", RelativeLayout.class);
    target.llCamera = Utils.findRequiredViewAsType(source, R.id.ll_camera, "field 'llCamera'", LinearLayout.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
    // imgDeleteText reads id img_delete_all. This binding and SeachAccountActivtity_ViewBinding
    // both read the ids edt_search, img_delete_all, tv_search_result and rl_no_data, so both
    // screens' layouts must define them.
    target.imgDeleteText = Utils.findRequiredViewAsType(source, R.id.img_delete_all, "field 'imgDeleteText'", ImageView.class);
    target.tvSearchResult = Utils.findRequiredViewAsType(source, R.id.tv_search_result, "field 'tvSearchResult'", TextView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    // The refresh container and the NestedScrollView inside the camera list are separate required
    // views, bound from swipe_refresh_camera and camera_list_scroll_view.
    target.refreshLayoutCamera = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_camera, "field 'refreshLayoutCamera'", SwipeRefreshLayout.class);
    target.cameraListScrollView = Utils.findRequiredViewAsType(source, R.id.camera_list_scroll_view, "field 'cameraListScrollView'", NestedScrollView.class);
    // Each toggle is a clickable LinearLayout bound apart from its TextView label, e.g. toggle_all
    // with toggle_all_txt and toggle_ptz with toggle_ptz_txt.
    target.btnToggleAll = Utils.findRequiredViewAsType(source, R.id.toggle_all, "field 'btnToggleAll'", LinearLayout.class);
    target.btnTogglePtz = Utils.findRequiredViewAsType(source, R.id.toggle_ptz, "field 'btnTogglePtz'", LinearLayout.class);
    target.toggleAllTv = Utils.findRequiredViewAsType(source, R.id.toggle_all_txt, "field 'toggleAllTv'", TextView.class);
    target.togglePtzTv = Utils.findRequiredViewAsType(source, R.id.toggle_ptz_txt, "field 'togglePtzTv'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchCameraActivity target = this.target;
    // A null target means unbind already ran, so a repeat call throws IllegalStateException
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same thirteen fields the constructor set before handing off to the parent's
    // cleanup.
    target.rlNoData = null;
    target.llCamera = null;
    target.edtSearch = null;
    target.imgDeleteText = null;
    target.tvSearchResult = null;
    target.tvNoData = null;
    target.btnConfirm = null;
    target.refreshLayoutCamera = null;
    target.cameraListScrollView = null;
    target.btnToggleAll = null;
    target.btnTogglePtz = null;
    target.toggleAllTv = null;
    target.togglePtzTv = null;

    super.unbind();
  }
}
