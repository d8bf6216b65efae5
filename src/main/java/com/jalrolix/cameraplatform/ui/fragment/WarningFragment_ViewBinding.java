/*
 * Fills WarningFragment's warning-list views (list, empty-state layout, titles, search button and
 * swipe-refresh container) from its layout and sets them back to null on unbind. Every lookup is
 * required and type-checked, so a missing or mistyped view throws, naming the field in the
 * message. unbind can run once; a second call throws IllegalStateException.
 */
package com.jalrolix.cameraplatform.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.cameraplatform.R;

public class WarningFragment_ViewBinding implements Unbinder {
  private WarningFragment target;

  public WarningFragment_ViewBinding(WarningFragment target, View source) {
    this.target = target;

    target.rcvListWarning = Utils.findRequiredViewAsType(source, R.id.rcv_list_warning, "field 'rcvListWarning'", RecyclerView.class);
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rlNoData'", RelativeLayout.class);
    // title_list_warning is bound to R.id.position_history, not to an id of the same name, so
    // renaming either side means changing this line.
    target.title_list_warning = Utils.findRequiredViewAsType(source, R.id.position_history, "field 'title_list_warning'", TextView.class);
    target.btn_search_wn = Utils.findRequiredViewAsType(source, R.id.btn_search_warning, "field 'btn_search_wn'", ImageView.class);
    target.title_cty = Utils.findRequiredViewAsType(source, R.id.title_cty, "field 'title_cty'", TextView.class);
    target.swipe_refresh_war = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_war, "field 'swipe_refresh_war'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    WarningFragment target = this.target;
    // A null target means unbind already ran for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvListWarning = null;
    target.rlNoData = null;
    target.title_list_warning = null;
    target.btn_search_wn = null;
    target.title_cty = null;
    target.swipe_refresh_war = null;
  }
}
